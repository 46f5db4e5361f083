/*
 * Checks VinValidator.isValid on one valid VIN and on variants that change its ninth character,
 * drop its last character, or put Q or a hyphen in its eleventh place.
 */
package com.lanvitor.android.vin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VinValidatorTest {
    @Test
    public void checksTheCheckDigit() {
        assertTrue(VinValidator.isValid("1M8GDM9AXKP042788"));
        assertFalse(VinValidator.isValid("1M8GDM9A1KP042788"));
        assertFalse(VinValidator.isValid("1M8GDM9AXKP04278"));
    }

    @Test
    public void aCharacterOutsideTheTableIsNotValid() {
        assertFalse(VinValidator.isValid("1M8GDM9AXKQ042788"));
        assertFalse(VinValidator.isValid("1M8GDM9AXK-042788"));
    }
}
