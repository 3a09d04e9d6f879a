/*
 * Keeps one ad's stats in the order they were added and filters them by event type when asked.
 */
package com.my.target;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking URLs of one ad, in the order they were added.
 */
public final class StatTracker {
    private final List<Stat> stats = new ArrayList<>();

    private StatTracker() {
    }

    public static StatTracker newInstance() {
        return new StatTracker();
    }

    public void addStat(Stat stat) {
        stats.add(stat);
    }

    /**
     * Builds a new list each time; an unmatched type gives an empty list, and a null type throws
     * because equals is called on it.
     */
    public List<Stat> getStats(String type) {
        List<Stat> result = new ArrayList<>();
        for (Stat stat : stats) {
            if (type.equals(stat.getType())) {
                result.add(stat);
            }
        }
        return result;
    }
}
