package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.List;
import java.util.stream.IntStream;

public class HrvScoreUtil {
    /**
     * The RR intervals of all records, in order, for a Lorenz plot that pairs each interval with the next.
     */
    public double[] getLorenData(List<HRVOriginData> list) {
        // Records are joined end to end, so a record's last interval pairs with the next record's
        // first. For [800, 1000] and [1200] the result is 800, 1000, 1200.
        return list.stream().flatMapToInt(data -> IntStream.of(data.getRrIntervals())).asDoubleStream().toArray();
    }
}
