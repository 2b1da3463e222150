package remote;

/** A request to a remote service. */
public class Request {
}
