// Stand-in for the Play Billing Library's BillingResult: a response code and a debug message.
package app.billing;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;

    public BillingResult(int responseCode) {
        this(responseCode, "");
    }

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }

    /**
     * The library's Builder has setResponseCode and setDebugMessage; this stub's has only public
     * fields.
     */
    public static final class Builder {
        public int responseCode;
        public String debugMessage = "";

        public BillingResult build() {
            return new BillingResult(responseCode, debugMessage);
        }
    }
}
