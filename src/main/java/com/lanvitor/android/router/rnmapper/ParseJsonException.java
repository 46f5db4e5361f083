package com.lanvitor.android.router.rnmapper;

/**
 * A route table from an RN bundle that can't be parsed.
 */
final class ParseJsonException extends RuntimeException {
    ParseJsonException(Exception cause) {
        super(cause);
    }
}
