/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * thrown by the envelope converter (retrofit2.ext.c) when the envelope's code is not a success.
 */
package retrofit2.ext;

import java.io.IOException;

public class BizFailureException extends IOException {
    private final Object bizData;

    public BizFailureException(Object bizData, String message) {
        super(message);
        this.bizData = bizData;
    }

    /** the parsed envelope */
    @SuppressWarnings("unchecked")
    public <T> T getBizDataCast() {
        return (T) bizData;
    }
}
