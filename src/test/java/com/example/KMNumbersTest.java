/*
 * Checks both boundaries and the truncation: 999 stays plain, 1000 is the first K value, 999999
 * gives 999.9K and not 1M, and whole values drop the .0 (2000000 gives 2M, not 2.0M).
 */
package com.example;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class KMNumbersTest {

    @Test
    public void countsShortenAtAThousandAndAMillion() {
        assertEquals("999", KMNumbers.formatNumbers(999));
        assertEquals("1K", KMNumbers.formatNumbers(1000));
        assertEquals("1.2K", KMNumbers.formatNumbers(1234));
        assertEquals("999.9K", KMNumbers.formatNumbers(999999));
        assertEquals("2M", KMNumbers.formatNumbers(2000000));
        assertEquals("1.5M", KMNumbers.formatNumbers(1500000));
    }
}
