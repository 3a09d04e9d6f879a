/*
 * Walks a section tree depth first and passes each descendant's stat URLs to StatSender; the
 * root's own stats are not sent.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Sends, once a load is processed, the stats that the sections below the root carry.
 */
public final class StatisticsTracker {
    private StatisticsTracker() {
    }

    public static StatisticsTracker create() {
        return new StatisticsTracker();
    }

    public void trackSection(@NonNull AdSection section, @NonNull Context context) {
        // A child's URLs are queued before its own children are visited, so sending follows
        // pre-order. A child with no stats still submits an empty array.
        for (AdSection child : section.getChildren()) {
            List<Stat> stats = child.getStats();
            String[] urls = new String[stats.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = stats.get(i).getUrl();
            }
            StatSender.send(urls, context);
            trackSection(child, context);
        }
    }
}
