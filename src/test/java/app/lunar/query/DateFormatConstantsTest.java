package app.lunar.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Lunar dates and almanac keys on days checked by hand against the published calendar.
 */
public class DateFormatConstantsTest {

    @Test
    public void springFestivalLeapMonthAndNewYearsEve() {
        // 2024-02-10 is 正月初一 of 甲辰; the day before is 腊月三十 of the old year.
        assertArrayEquals(new int[]{2024, 1, 1}, DateFormatConstants.toLunarDate("20240210"));
        assertArrayEquals(new int[]{2023, 12, 30}, DateFormatConstants.toLunarDate("20240209"));
        // 2023 has a leap second month from 03-22; 三月 begins 04-20.
        assertArrayEquals(new int[]{2023, 2, 1}, DateFormatConstants.toLunarDate("20230322"));
        assertArrayEquals(new int[]{2023, 3, 1}, DateFormatConstants.toLunarDate("20230420"));
        // 2033 keeps its leap month after the eleventh (闰冬月 from 2033-12-22).
        assertArrayEquals(new int[]{2033, 11, 1}, DateFormatConstants.toLunarDate("20331222"));
        assertEquals("腊月三十", DateFormatConstants.monthNames[11] + DateFormatConstants.dayNames[29]);
        assertEquals("甲辰", DateFormatConstants.getLunarYear(2024));
    }

    @Test
    public void almanacKeysNameDayStemBranchAndOfficer() {
        // 2024-02-10: 甲辰 day (index 40) in the 丙寅 month: 辰 is the third officer after 寅 (建, 除, 满).
        long[] c = DateFormatConstants.toLunarParts(2024, 2, 10);
        assertEquals(40, c[5] % 60);
        assertEquals(2, c[4] % 60);
        assertEquals(2, ((c[5] - (c[4] - 2) % 12) % 12 + 10) % 12);
        // 2024-02-03 is before 立春: 丁酉 day in the 乙丑 month, 酉 is the ninth officer after 丑 (成).
        c = DateFormatConstants.toLunarParts(2024, 2, 3);
        assertEquals(33, c[5] % 60);
        assertEquals(1, c[4] % 60);
        assertEquals(8, ((c[5] - (c[4] - 2) % 12) % 12 + 10) % 12);
    }
}
