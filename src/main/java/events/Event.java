package events;

/** An event published to listeners. */
public interface Event {
}
