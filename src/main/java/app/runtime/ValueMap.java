package app.runtime;

/** A value with named members. */
public interface ValueMap {
    /**
     * ValueOps.call checks this first to tell a missing function apart.
     */
    boolean hasMember(String name);

    /** The member, or {@link Value#UNDEFINED} when there is none. */
    Value getMember(String name);

    /** Sets the member; null removes it. */
    void setMember(String name, Value value);
}
