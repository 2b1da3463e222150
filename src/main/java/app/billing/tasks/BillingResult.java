package app.billing.tasks;

/**
 * Represents the result of an in-app billing request/response operation.
 */
public final class BillingResult {
    /**
     * Both fields default to zero and null until assigned.
     */
    public int responseCode;

    public String debugMessage;
}
