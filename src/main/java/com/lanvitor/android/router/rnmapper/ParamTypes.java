/*
 * Type names a route parameter may declare; parseModels rejects any other.
 */
package com.lanvitor.android.router.rnmapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class ParamTypes {
    static final List<String> types = Collections.unmodifiableList(
            Arrays.asList("number", "string", "array", "object", "boolean"));
}
