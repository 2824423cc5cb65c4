package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESex;

/** The wearer as the band is told of: height in cm, weight in kg, age in years and a daily step goal. */
public class PersonInfoData {
    public final ESex sex;
    public final int height;
    public final int weight;
    public final int age;
    public final int step;

    /**
     * Each field goes out as one 16-bit value, so a step goal above 65535 wraps.
     */
    public PersonInfoData(ESex sex, int height, int weight, int age, int step) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.step = step;
    }
}
