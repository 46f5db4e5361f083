/*
 * Maps caller operation names onto the share builder's extra operation entries. A non-null list
 * becomes a custom list of presets in order, skipping unknown names. A null list only sets
 * hasMeiTu to whether carId is non-empty.
 */
package com.lanvitor.android.sdk.pureshare.open.converter;

import android.text.TextUtils;

import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

import java.util.ArrayList;
import java.util.List;

public class OperationsConverter {

    public static void convert(ShareConstructorParam.Builder builder, List<String> operations, String carId) {
        if (operations != null) {
            List<ShareOperationType> customMoreOperationTypes = new ArrayList<>();

            for (int i = 0; i < operations.size(); i++) {
                // Appending "" turns a null element into "null", which matches no case. Nulls are
                // therefore skipped instead of throwing.
                switch (operations.get(i) + "") {
                    case Operations.SCC_MULTI_PICTURE:
                        customMoreOperationTypes.add(ShareOperationType.SHARE_NINE_PHOTO);
                        break;
                    case Operations.SCC_BEAUTIFY_PICTURE:
                        customMoreOperationTypes.add(ShareOperationType.SHARE_PHOTO);
                        break;
                    case Operations.SCC_POSTER:
                        customMoreOperationTypes.add(ShareOperationType.SHARE_POSTER);
                        break;
                    case Operations.SCC_RECOMMENDATION:
                        customMoreOperationTypes.add(ShareOperationType.SHARE_THEME_CART);
                        break;
                }
            }
            // Duplicates are kept, and an empty input list installs an empty custom list.
            builder.customMoreOperationTypes(customMoreOperationTypes);
        } else {
            // A null or empty carId gives false; any other carId gives true.
            builder.hasMeiTu(!TextUtils.isEmpty(carId));
        }
    }

    /**
     * These are the operation names callers pass in, matched by exact, case-sensitive string.
     */
    public interface Operations {
        String SCC_MULTI_PICTURE = "SCCMultiPicture";
        String SCC_BEAUTIFY_PICTURE = "SCCBeautifyPicture";
        String SCC_RECOMMENDATION = "SCCRecommendation";
        String SCC_POSTER = "SCCPoster";
    }
}
