package app.tracking;

/** An analytics tracker (the type of AnalyticsTracker.instance). */
public interface Tracker {
}
