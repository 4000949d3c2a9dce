package app.lunar.query;

import java.util.Calendar;

/**
 * Gregorian to Chinese lunar calendar, 1900-01-01 .. 2100-12-31, with the year, month and day
 * stem-branch counts the almanac keys are built from.
 *
 * The tables were computed from the calendar's rules in China time (UTC+8): a month starts on
 * the day of a new moon; the month holding the winter solstice is the eleventh; in a
 * solstice-to-solstice span of thirteen months the first month without a major solar term is the
 * leap month and repeats the number of the month before it. New moons follow Meeus' lunar-phase
 * series, solar terms the VSOP87 solar longitude with nutation and aberration.
 */
public class DateFormatConstants {

    public static final String[] monthNames = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    public static final String[] dayNames = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    public static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * One entry per lunar year from 1899. Bits 0-12: month k of the year (the leap month counted
     * in its place) has 30 days when bit k is set, else 29. Bits 13-16: number of the month the
     * leap month follows, 0 when none. Bits 17-21: first day of the year counted from January 21.
     */
    public static final int[] LUNAR_YEARS = {
            0x280ad5, 0x1516d2, 0x3a0752, 0x240ea5, 0x10b64a, 0x34064b, 0x1c0a9b, 0x089556,
            0x2e056a, 0x180b59, 0x025752, 0x280752, 0x12db25, 0x380b25, 0x200a4b, 0x0ab2ab,
            0x300aad, 0x1c056a, 0x044b69, 0x2a0da9, 0x16fd92, 0x3c0d92, 0x240d25, 0x0eba4d,
            0x340a56, 0x1e02b6, 0x0695b5, 0x2e06d4, 0x180ea9, 0x045e92, 0x280e92, 0x12cd26,
            0x36052b, 0x200a57, 0x0ab2b6, 0x300b5a, 0x1c06d4, 0x066ec9, 0x2a0749, 0x14f693,
            0x3a0a93, 0x24052b, 0x0cca5b, 0x320aad, 0x1e056a, 0x089b55, 0x2e0ba4, 0x180b49,
            0x025a93, 0x280a95, 0x10f52d, 0x360536, 0x200aad, 0x0cb5aa, 0x3005b2, 0x1a0da5,
            0x067d4a, 0x2c0d4a, 0x150a95, 0x380a97, 0x240556, 0x0ecab5, 0x320ad5, 0x1e06d2,
            0x088ea5, 0x2e0ea5, 0x18064a, 0x006c97, 0x260a9b, 0x12f55a, 0x36056a, 0x200b69,
            0x0cb752, 0x320b52, 0x1a0b25, 0x04964b, 0x2a0a4b, 0x1514ab, 0x3802ad, 0x22056d,
            0x0ecb69, 0x340da9, 0x1e0d92, 0x089d25, 0x2e0d25, 0x195a4d, 0x3c0a56, 0x2602b6,
            0x10c5b5, 0x3606d5, 0x200ea9, 0x0cbe92, 0x320e92, 0x1c0d26, 0x046a56, 0x280a57,
            0x1514d6, 0x3a035a, 0x2206d5, 0x0eb6c9, 0x340749, 0x1e0693, 0x06952b, 0x2c052b,
            0x160a5b, 0x02555a, 0x26056a, 0x10fb55, 0x380ba4, 0x220b49, 0x0aba93, 0x300a95,
            0x1a052d, 0x048aad, 0x280ab5, 0x1535aa, 0x3a05d2, 0x240da5, 0x0edd4a, 0x340d4a,
            0x1e0c95, 0x08952e, 0x2c0556, 0x160ab5, 0x0255b2, 0x2806d2, 0x10cea5, 0x360725,
            0x20064b, 0x0aac97, 0x2e0cab, 0x1a055a, 0x046ad6, 0x2a0b69, 0x157752, 0x3a0b52,
            0x240b25, 0x0eda4b, 0x320a4b, 0x1c04ab, 0x06a55b, 0x2c05ad, 0x160b6a, 0x025b52,
            0x280d92, 0x12fd25, 0x360d25, 0x200a55, 0x0ab4ad, 0x3004b6, 0x1805b5, 0x046daa,
            0x2a0ec9, 0x171e92, 0x3a0e92, 0x240d26, 0x0eca56, 0x320a57, 0x1c0556, 0x0686d5,
            0x2c0755, 0x180749, 0x006e93, 0x260693, 0x10f52b, 0x36052b, 0x1e0a5b, 0x0ab55a,
            0x30056a, 0x1a0b65, 0x04974a, 0x2a0b4a, 0x151a95, 0x3a0a95, 0x22052d, 0x0ccaad,
            0x320ab5, 0x1e05aa, 0x068ba5, 0x2c0da5, 0x180d4a, 0x027c95, 0x260c96, 0x10f94e,
            0x360556, 0x200ab5, 0x0ab5b2, 0x3006d2, 0x1a0ea5, 0x068e4a, 0x28068b, 0x130c97,
            0x3804ab, 0x22055b, 0x0ccad6, 0x320b6a, 0x1e0752, 0x089725, 0x2c0b45, 0x160a8b,
            0x00549b, 0x2604ab,
    };

    /**
     * One entry per Gregorian year from 1899: two bits per month (January in bits 0-1) giving the
     * day of that month's sectional term (小寒, 立春, 惊蛰 ... 大雪) above TERM_BASE.
     */
    public static final int[] SECTIONAL_TERMS = {
            0x555965, 0x569a66, 0x6a9a66, 0xaaaa6a, 0xaaaeba, 0xabefab, 0x6a9a66, 0xaaaa6a,
            0xaaaaba, 0xabefab, 0x6a9a66, 0xaaaa6a, 0xaaaaba, 0xabefab, 0x6a9a66, 0xaaaa66,
            0xaaaa6a, 0xabaeaa, 0x669a66, 0xaaaa66, 0xaaaa6a, 0xabaeaa, 0x669a66, 0x6aaa66,
            0xaaaa6a, 0xabaeaa, 0x669a66, 0x6aaa66, 0xaaaa6a, 0xabaeaa, 0x569a66, 0x6a9a66,
            0xaaaa6a, 0xaaaeaa, 0x569a66, 0x6a9a66, 0xaaaa6a, 0xaaaaaa, 0x569a66, 0x6a9a66,
            0xaaaa6a, 0xaaaaaa, 0x569a66, 0x6a9a66, 0xaaaa6a, 0xaaaaaa, 0x569966, 0x669a66,
            0xaaaa66, 0xaaaa5a, 0x565965, 0x669a66, 0xaaaa66, 0xaaaa5a, 0x565965, 0x669a66,
            0x6aaa66, 0xaaaa5a, 0x565965, 0x669a66, 0x6a9a66, 0xaaaa5a, 0x555965, 0x569a66,
            0x6a9a66, 0xaaaa5a, 0x555965, 0x569a66, 0x6a9a66, 0xaaaa5a, 0x555565, 0x569a66,
            0x6a9a66, 0xaaaa5a, 0x555565, 0x569966, 0x6a9a66, 0xaaaa5a, 0x555525, 0x565966,
            0x669a66, 0xaaaa5a, 0x555525, 0x565966, 0x669a66, 0xaaaa56, 0x555515, 0x565965,
            0x669a66, 0x6a9a56, 0x555515, 0x555965, 0x669a66, 0x6a9a56, 0x555515, 0x555965,
            0x569a66, 0x6a9a56, 0x555515, 0x555565, 0x569a66, 0x6a9a56, 0x555515, 0x555565,
            0x569a66, 0x6a9a56, 0x555515, 0x555565, 0x565966, 0x6a9a56, 0x555515, 0x555525,
            0x565966, 0x669a56, 0x555515, 0x555525, 0x565966, 0x669a56, 0x555511, 0x555515,
            0x565965, 0x669a56, 0x554511, 0x555515, 0x555965, 0x669a56, 0x154511, 0x555515,
            0x555565, 0x569a56, 0x154511, 0x555515, 0x555565, 0x569a56, 0x154511, 0x555515,
            0x555565, 0x565956, 0x154511, 0x555515, 0x555565, 0x565956, 0x154511, 0x555515,
            0x555525, 0x565956, 0x114511, 0x555515, 0x555525, 0x565956, 0x114511, 0x554511,
            0x555515, 0x555955, 0x114511, 0x554511, 0x555515, 0x555555, 0x114511, 0x154511,
            0x555515, 0x555555, 0x014511, 0x154511, 0x555515, 0x555555, 0x014511, 0x154511,
            0x555515, 0x555555, 0x010411, 0x154511, 0x555515, 0x555555, 0x010411, 0x114511,
            0x555515, 0x555515, 0x010411, 0x114511, 0x554515, 0x555515, 0x010411, 0x114511,
            0x554511, 0x555505, 0x000410, 0x114511, 0x554511, 0x555505, 0x000010, 0x114511,
            0x154511, 0x555505, 0x000010, 0x014511, 0x154511, 0x555505, 0x000010, 0x010511,
            0x154511, 0x555515, 0x555565,
    };

    public static final int[] TERM_BASE = {4, 3, 4, 4, 4, 4, 6, 6, 6, 7, 6, 6};

    /** Day number of 1900-01-31, a 甲辰 day (cycle index 40). */
    public static final long CYCLE_BASE_DAY = dayNumber(1900, 1, 31);

    /**
     * "yyyyMMdd" to {lunar year, lunar month 1..12, lunar day 1..30}; a leap month reports the
     * number of the month it repeats.
     */
    public static int[] toLunarDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        long[] parts = toLunarParts(year, month, day);
        return new int[]{(int) parts[0], (int) parts[1], (int) parts[2]};
    }

    /**
     * {lunar year, lunar month, lunar day, year count, month count, day count}. The counts run on
     * the sixty-day cycle (count % 60 names the stem-branch, 甲子 = 0). Year and month go by the
     * sectional terms (the year and its 寅 month begin at 立春); the day count is 40 on 1900-01-31.
     */
    public static long[] toLunarParts(int year, int month, int day) {
        if (year < 1900 || year > 2100 || month < 1 || month > 12 || day < 1
                || day > daysInMonth(year, month)) {
            throw new IllegalArgumentException(year + "-" + month + "-" + day);
        }
        long number = dayNumber(year, month, day);
        int index = year - 1899;
        if (number < newYearDay(index)) index--;
        int info = LUNAR_YEARS[index];
        int leap = (info >> 13) & 0xf;
        int offset = (int) (number - newYearDay(index));
        int k = 0;
        while (offset >= 29 + ((info >> k) & 1)) {
            offset -= 29 + ((info >> k) & 1);
            k++;
        }
        // Position k is month k + 1 up to the leap month, which repeats month leap.
        int lunarMonth = (leap != 0 && k >= leap) ? k : k + 1;

        int termDay = TERM_BASE[month - 1] + ((SECTIONAL_TERMS[year - 1899] >> (2 * (month - 1))) & 3);
        // 12 * (year - 1900) + 14 is the 寅 month of year, starting at its 立春.
        long monthCount = 12L * (year - 1900) + (day >= termDay ? 12 : 11) + month;
        long yearCount = (monthCount - 2) / 12 + 35;
        long dayCount = number - CYCLE_BASE_DAY + 40;
        return new long[]{1899 + index, lunarMonth, offset + 1, yearCount, monthCount, dayCount};
    }

    /** Stem-branch name of a year, e.g. 2024 gives 甲辰. */
    public static String getLunarYear(int year) {
        return STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12];
    }

    /** Whole calendar days from the date of from to the date of to. */
    public static int daysBetween(Calendar from, Calendar to) {
        return (int) (dayNumber(to.get(Calendar.YEAR), to.get(Calendar.MONTH) + 1, to.get(Calendar.DAY_OF_MONTH))
                - dayNumber(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH)));
    }

    public static long newYearDay(int index) {
        return dayNumber(1899 + index, 1, 21) + ((LUNAR_YEARS[index] >> 17) & 0x1f);
    }

    /** Julian day number of a Gregorian date. */
    public static long dayNumber(int year, int month, int day) {
        int a = (14 - month) / 12;
        long y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public static int daysInMonth(int year, int month) {
        return (int) (dayNumber(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, 1)
                - dayNumber(year, month, 1));
    }
}
