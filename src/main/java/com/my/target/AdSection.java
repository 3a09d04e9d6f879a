/*
 * Holds the parsed data for one ad section: a name fixed at creation, optional settings, and stat
 * lists. Numeric settings start at -1 and boxed flags start at null, and getters return those
 * values until a setter runs. addChild links sections into a tree by recording each child and
 * setting its parent. General stats are kept in one list that can be filtered by type. Separate
 * start and end stat lists can be replaced with setters or merged with the add methods.
 */
package com.my.target;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.model.NativeAdSlot;

import java.util.ArrayList;

public class AdSection
{
    /**
     * Filled only through addStat; getStats and getStatsByType return new lists, so changes to
     * those lists do not reach this one.
     */
    private final ArrayList<Stat> stats = new ArrayList<>();
    /**
     * getChildren returns this list itself, so a child added through it bypasses addChild and
     * keeps its old parent.
     */
    private final ArrayList<AdSection> children = new ArrayList<>();
    private final String name;
    private int index = -1;
    private String title;
    private int duration;
    private boolean visible;
    private boolean enabled;
    /**
     * Boxed so that null, meaning never set, can be told apart from false; getAutoPlay and
     * getMuted return null in that case.
     */
    private Boolean autoPlay;
    private Boolean looping;
    private Boolean muted;
    private Boolean skippable;
    private Boolean closable;
    /**
     * These floats and the int fields set to -1 keep that value until their setter is called.
     */
    private float delay = -1;
    private float ratio = -1;
    private float offset = -1;
    /**
     * Both stay null until a setter or add method runs, and their getters then return null rather
     * than an empty list.
     */
    private ArrayList<Stat> endStats;
    private ArrayList<Stat> startStats;
    private ArrayList<NativeAdSlot> slots;
    private ArrayList<ImageData> images;
    private int priority = -1;
    private AdSection parent;
    private int limit = -1;

    /**
     * Instances come only from create, and the name cannot change afterwards.
     */
    private AdSection(String name)
    {
        this.name = name;
    }

    public static AdSection create(String name)
    {
        return new AdSection(name);
    }

    public int getIndex()
    {
        return index;
    }

    public void setRatio(float ratio)
    {
        this.ratio = ratio;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * A section passed to two parents stays in both children lists, but its parent field points
     * only to the last one.
     */
    public void addChild(AdSection child)
    {
        children.add(child);
        child.parent = this;
    }

    public void addStat(Stat stat)
    {
        stats.add(stat);
    }

    /**
     * Returns a copy of all this section's stats, in the order they were added.
     */
    public ArrayList<Stat> getStats()
    {
        return new ArrayList<>(stats);
    }

    public void setAutoPlay(Boolean autoPlay)
    {
        this.autoPlay = autoPlay;
    }

    public void setSlots(ArrayList<NativeAdSlot> slots)
    {
        this.slots = slots;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public AdSection getParent()
    {
        return parent;
    }

    /**
     * A null type throws NullPointerException, and a stat whose type is null never matches; the
     * result is empty when nothing matches.
     */
    public ArrayList<Stat> getStatsByType(String type)
    {
        ArrayList<Stat> list = new ArrayList<>();

        for(Stat stat : stats)
        {
            if(type.equals(stat.getType()))
            {
                list.add(stat);
            }
        }

        return list;
    }

    public void setDelay(float delay)
    {
        this.delay = delay;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setMuted(Boolean muted)
    {
        this.muted = muted;
    }

    public void setStartStats(ArrayList<Stat> startStats)
    {
        this.startStats = startStats;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public String getName()
    {
        return name;
    }

    public void setOffset(float offset)
    {
        this.offset = offset;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void setLooping(Boolean loop)
    {
        this.looping = loop;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setEndStats(ArrayList<Stat> endStats)
    {
        this.endStats = endStats;
    }

    public ArrayList<AdSection> getChildren()
    {
        return children;
    }

    public void setSkippable(Boolean skip)
    {
        this.skippable = skip;
    }

    /**
     * With no end stats held, the given list itself is stored, so later merges also change the
     * caller's list; otherwise its items are appended and null is ignored. Example: null then [a]
     * holds [a]; adding [b] gives [a, b].
     */
    public void addEndStats(ArrayList<Stat> endStats)
    {
        if (this.endStats == null)
        {
            this.endStats = endStats;
        }
        else
        {
            if (endStats != null)
            {
                this.endStats.addAll(endStats);
            }
        }
    }

    /**
     * Returns a copy, or null when no start stats were ever stored.
     */
    public ArrayList<Stat> getStartStats()
    {
        return startStats != null ? new ArrayList<>(startStats) : null;
    }

    public void setClosable(Boolean closeable)
    {
        this.closable = closeable;
    }

    /**
     * Same merge rule as addEndStats, applied to the start stats.
     */
    public void addStartStats(ArrayList<Stat> startStats)
    {
        if (this.startStats == null)
        {
            this.startStats = startStats;
        }
        else
        {
            if (startStats != null)
            {
                this.startStats.addAll(startStats);
            }
        }
    }

    public ArrayList<Stat> getEndStats()
    {
        return endStats != null ? new ArrayList<>(endStats) : null;
    }

    public void setImages(ArrayList<ImageData> images)
    {
        this.images = images;
    }

    public ArrayList<NativeAdSlot> getSlots()
    {
        return slots;
    }

    public int getDuration()
    {
        return duration;
    }

    public float getRatio()
    {
        return ratio;
    }

    public float getDelay()
    {
        return delay;
    }

    public ArrayList<ImageData> getImages()
    {
        return images;
    }

    public String getTitle()
    {
        return title;
    }

    public float getOffset()
    {
        return offset;
    }

    public Boolean getAutoPlay()
    {
        return autoPlay;
    }

    public Boolean getMuted()
    {
        return muted;
    }
}
