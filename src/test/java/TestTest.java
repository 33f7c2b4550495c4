/*
 * Checks the Test program from outside and from inside. One test runs main in a JVM of its own and
 * compares the printed lines. Another points Test.out at a buffer and calls mainTest twice. The
 * rest call iMeth, fMeth, vMeth, the seeded random helpers, init, the array makers, checkSum and
 * the thread helpers directly. Test keeps its sums and fields in statics shared by every test
 * here, so the tests measure differences of the check sums or reset the fields they rely on, and
 * never assert absolute sums.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tests of what Test does for main and for callers, then the rules it rests on. Static fields
 * carry over inside this JVM, so the test of main starts the program in a JVM of its own and the
 * others check relations.
 */
class TestTest {
    // No outer case label of mainTest is reached, so i, localInt1, j and localDouble, localInt4,
    // localInt5 end as their loops and declarations leave them.
    static final String FIRST_LINE = "i16 i17 i18 = 179,5,143";
    /**
     * The middle value is written as the long bits of the double, so the expected line is compared
     * exactly rather than through a decimal rendering.
     */
    static final String THIRD_LINE = "i21 d2 i22 = -3," + Double.doubleToLongBits(2.10343d) + ",12";

    @org.junit.jupiter.api.Test
    void mainPrintsTenRunsOfNineLines() throws Exception {
        // The classpath is taken from where Test.class was loaded, and the java binary from
        // java.home, so the child runs the same class on the same runtime.
        String classes = new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr means anything printed there also counts toward the 90 lines.
        Process process = new ProcessBuilder(java, "-cp", classes, "Test").redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot stall on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor());
        String[] lines = output.split("\n");
        // Ten runs of nine lines each, so 90.
        assertEquals(90, lines.length);
        // Only the first and third line of each block repeat from run to run. Run 3, for example,
        // starts at index 27, and its third line is index 29.
        for (int run = 0; run < 10; run++) {
            assertEquals(FIRST_LINE, lines[run * 9]);
            assertEquals(THIRD_LINE, lines[run * 9 + 2]);
        }
    }

    @org.junit.jupiter.api.Test
    void mainTestPrintsToOutAndCarriesStateOver() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is restored in finally, so a failing call does not leave later tests writing
        // into this buffer.
        PrintStream saved = Test.out;
        Test.out = new PrintStream(bytes, true);
        try {
            Test t = new Test();
            // Two calls give 18 lines. The second run's first line, index 9, still equals
            // FIRST_LINE, while each run's fifth line, indexes 4 and 13, differs because the
            // statics carry over between calls.
            t.mainTest(new String[0]);
            t.mainTest(new String[0]);
        } finally {
            Test.out = saved;
        }
        String[] lines = bytes.toString().split("\n");
        assertEquals(18, lines.length);
        assertEquals(FIRST_LINE, lines[9]);
        assertTrue(lines[4].startsWith("Test.instanceCount Test.fFld Test.byFld = "));
        assertNotEquals(lines[4], lines[13]);
        // The last line must show the sum as it stands after both calls.
        assertEquals("iMeth_check_sum: " + Test.iMeth_check_sum, lines[17]);
    }

    @org.junit.jupiter.api.Test
    void iMethCallsFMethWhichCallsVMethEachAddingToItsSum() {
        long i = Test.iMeth_check_sum, f = Test.fMeth_check_sum, v = Test.vMeth_check_sum;
        // instanceCount is set so that the direct fMeth call below can be given the same first
        // argument, 1000, that iMeth passes on.
        Test.instanceCount = 1000;
        int returned = Test.iMeth(Test.byFld, Test.fFld, Test.byFld);
        // iMeth's return value must equal what it added to its own sum, cast to int.
        assertEquals((int) (Test.iMeth_check_sum - i), returned);
        assertNotEquals(v, Test.vMeth_check_sum);
        long fromIMeth = Test.fMeth_check_sum - f;

        // iMeth hands fMeth instanceCount, 5 and false.
        f = Test.fMeth_check_sum;
        // instanceCount is reset because the iMeth call may have changed it.
        Test.instanceCount = 1000;
        float r = Test.fMeth(1000, 5, false);
        assertEquals(fromIMeth, Test.fMeth_check_sum - f);
        // fMeth must add the same amount as when iMeth called it, and must return that amount as a
        // float.
        assertEquals((float) fromIMeth, r);
    }

    @org.junit.jupiter.api.Test
    void fMethSumTakesP1AndP3AsTheyAreFromAnyState() {
        // Every pass of fMeth's loop takes the default branch, so p1 is never overwritten and what
        // fMeth adds does not depend on the static state that vMeth changes.
        long base = fMethAdds(0, 5, false);
        // Equal additions from equal arguments show the static state left by the previous call
        // does not matter.
        assertEquals(base, fMethAdds(0, 5, false));
        // Raising p1 by one, or passing true for p3, adds exactly one more to the sum.
        assertEquals(base + 1, fMethAdds(1, 5, false));
        assertEquals(base + 1, fMethAdds(0, 5, true));
        // p2 to the fourth power wraps in int: 256^4 is 2^32, which is 0.
        assertEquals(fMethAdds(0, 0, false), fMethAdds(0, 256, false));
    }

    /**
     * Returns how much one fMeth call adds to fMeth_check_sum, whatever the sum was before.
     */
    static long fMethAdds(long p1, int p2, boolean p3) {
        long before = Test.fMeth_check_sum;
        Test.fMeth(p1, p2, p3);
        return Test.fMeth_check_sum - before;
    }

    @org.junit.jupiter.api.Test
    void vMethAddsTheSameFromTheSameState() {
        long[] added = new long[2];
        for (int k = 0; k < 2; k++) {
            // Both fields are reset before each pass, so both vMeth calls start from the same
            // values of them.
            Test.instanceCount = 0;
            Test.fFld = 0;
            long before = Test.vMeth_check_sum;
            Test.vMeth(3, 97);
            added[k] = Test.vMeth_check_sum - before;
        }
        // A nonzero addition shows vMeth changes its sum, and equal additions show the result
        // repeats from the same start.
        assertNotEquals(0, added[0]);
        assertEquals(added[0], added[1]);
    }

    @org.junit.jupiter.api.Test
    void seededValuesFollowRandomSeededWithOne() {
        // Test's generator must give the same sequence as Random seeded with 1. Byte, short and
        // char each take the low bits of one fresh nextInt, so each helper uses up one int.
        Random reference = new Random(1);
        assertEquals(reference.nextInt(), Test.nextInt());
        assertEquals(reference.nextLong(), Test.nextLong());
        assertEquals(reference.nextFloat(), Test.nextFloat());
        assertEquals(reference.nextDouble(), Test.nextDouble());
        assertEquals(reference.nextBoolean(), Test.nextBoolean());
        assertEquals((byte) reference.nextInt(), Test.nextByte());
        assertEquals((short) reference.nextInt(), Test.nextShort());
        assertEquals((char) reference.nextInt(), Test.nextChar());
    }

    @org.junit.jupiter.api.Test
    void initFillsEvenSlotsWithVPlusIAndOddWithVMinusI() {
        int[] ints = new int[4];
        Test.init(ints, -13);
        // For v = -13 the slots are -13, -13-1, -13+2 and -13-3. Even indexes add i and odd ones
        // subtract it.
        assertArrayEquals(new int[] {-13, -14, -11, -16}, ints);
        long[][] longs = new long[2][3];
        Test.init(longs, Long.MAX_VALUE);
        // Slot 2 wraps, since MAX_VALUE + 2 is MIN_VALUE + 1, and each row is filled in the same
        // way.
        assertArrayEquals(new long[][] {{Long.MAX_VALUE, Long.MAX_VALUE - 1, Long.MIN_VALUE + 1},
            {Long.MAX_VALUE, Long.MAX_VALUE - 1, Long.MIN_VALUE + 1}}, longs);
        byte[] bytes = new byte[3];
        Test.init(bytes, (byte) -128);
        // -128 - 1 wraps to 127 in byte arithmetic.
        assertArrayEquals(new byte[] {-128, 127, -126}, bytes);
        short[] shorts = new short[2];
        Test.init(shorts, Short.MIN_VALUE);
        assertArrayEquals(new short[] {Short.MIN_VALUE, Short.MAX_VALUE}, shorts);
        char[] chars = new char[2];
        Test.init(chars, (char) 0);
        // 0 - 1 wraps to 65535 for char.
        assertArrayEquals(new char[] {0, Character.MAX_VALUE}, chars);
        double[] doubles = new double[2];
        Test.init(doubles, 0.5d);
        assertArrayEquals(new double[] {0.5d, -0.5d}, doubles);
        float[] floats = new float[3];
        Test.init(floats, 1.5f);
        // Slot 2 is 1.5 + 2, which is 3.5.
        assertArrayEquals(new float[] {1.5f, 0.5f, 3.5f}, floats);
    }

    @org.junit.jupiter.api.Test
    void initBooleansGivesOddSlotsTrueOnlyAtMultiplesOfThree() {
        boolean[][] a = new boolean[2][10];
        // Odd slots come out true only at 3 and 9, and even slots take v, which is false here.
        Test.init(a, false);
        boolean[] expected = {false, false, false, true, false, false, false, false, false, true};
        assertArrayEquals(new boolean[][] {expected, expected}, a);
        Test.init(a[0], true);
        // With v true, the even slots turn true and the odd slots stay as they were.
        assertArrayEquals(new boolean[] {true, false, true, true, true, false, true, false, true, true}, a[0]);
    }

    @org.junit.jupiter.api.Test
    void initObjectsMakesNewInstancesElseStoresV() {
        StringBuilder v = new StringBuilder("v");
        Object[][] a = new Object[2][2];
        // StringBuilder has a public no-arg constructor, so every slot gets its own new, empty
        // instance rather than v.
        Test.init(a, v);
        assertTrue(a[1][0] instanceof StringBuilder);
        assertEquals("", a[1][0].toString());
        assertNotSame(a[1][0], a[1][1]);
        assertNotSame(v, a[0][0]);

        Object[] noConstructor = new Object[2];
        Integer seven = 7;
        // Integer has no no-arg constructor, so v itself is stored in every slot.
        Test.init(noConstructor, seven);
        assertSame(seven, noConstructor[0]);
        assertSame(seven, noConstructor[1]);
        Object[] nulls = {"x"};
        // A null v writes null over what was there.
        Test.init(nulls, null);
        assertNull(nulls[0]);
    }

    @org.junit.jupiter.api.Test
    void arrayMakersReturnFilledArraysOfDim() {
        // Each maker returns an array of dim slots filled by init, so v = 1 gives 1, 0, 3.
        // Two-dimensional makers give dim rows of dim slots.
        assertArrayEquals(new byte[] {1, 0, 3}, Test.byte1array(3, (byte) 1));
        assertArrayEquals(new byte[][] {{1, 0}, {1, 0}}, Test.byte2array(2, (byte) 1));
        assertArrayEquals(new short[] {1, 0, 3}, Test.short1array(3, (short) 1));
        assertArrayEquals(new short[][] {{1, 0}, {1, 0}}, Test.short2array(2, (short) 1));
        assertArrayEquals(new int[] {1, 0, 3}, Test.int1array(3, 1));
        assertArrayEquals(new int[][] {{1, 0}, {1, 0}}, Test.int2array(2, 1));
        assertArrayEquals(new long[] {1, 0, 3}, Test.long1array(3, 1));
        assertArrayEquals(new long[][] {{1, 0}, {1, 0}}, Test.long2array(2, 1));
        assertArrayEquals(new float[] {1, 0, 3}, Test.float1array(3, 1));
        assertArrayEquals(new float[][] {{1, 0}, {1, 0}}, Test.float2array(2, 1));
        assertArrayEquals(new double[] {1, 0, 3}, Test.double1array(3, 1));
        assertArrayEquals(new double[][] {{1, 0}, {1, 0}}, Test.double2array(2, 1));
        assertArrayEquals(new char[] {1, 0, 3}, Test.char1array(3, (char) 1));
        assertArrayEquals(new char[][] {{1, 0}, {1, 0}}, Test.char2array(2, (char) 1));
        // The boolean slots follow init's rule: v at even indexes, and true at odd index 3.
        assertArrayEquals(new boolean[] {true, false, true, true}, Test.boolean1array(4, true));
        assertArrayEquals(new boolean[][] {{false, false}, {false, false}}, Test.boolean2array(2, false));
        // The String value is replaced by new empty strings because String has a no-arg
        // constructor.
        assertArrayEquals(new Object[] {"", ""}, Test.Object1array(2, "s"));
        assertArrayEquals(new Object[][] {{"", ""}, {"", ""}}, Test.Object2array(2, "s"));
    }

    @org.junit.jupiter.api.Test
    void checkSumAddsQuotientAndRemainderPerIndex() {
        // Division truncates toward zero: -13 + (-7 + 0) + (-3 + -2) + (-4 + 0).
        assertEquals(-29, Test.checkSum(new int[] {-13, -14, -11, -16}));
        // Each row is summed with the same rule, so two equal rows give twice -29.
        assertEquals(-58, Test.checkSum(new int[][] {{-13, -14, -11, -16}, {-13, -14, -11, -16}}));
        // Index 0 gives MIN_VALUE, and index 1 gives MAX_VALUE / 2 plus the remainder 1.
        assertEquals(Long.MIN_VALUE + (Long.MAX_VALUE / 2 + 1),
            Test.checkSum(new long[] {Long.MIN_VALUE, Long.MAX_VALUE}));
        // 1.5 + 0.5 for index 0, then 1.5 + 1.0 for index 1.
        assertEquals(4.5d, Test.checkSum(new double[] {1.5d, 3d}));
        assertEquals(9d, Test.checkSum(new float[][] {{1.5f, 3f}, {1.5f, 3f}}));
        // A true slot adds i + 1. The trues at 3 and 9 give 4 + 10.
        assertEquals(14, Test.checkSum(new boolean[] {false, false, false, true, false, false, false, false, false, true}));
        // byte, short and char terms are cast back to their type before they are added.
        assertEquals(-128 + (63 + 1), Test.checkSum(new byte[] {-128, 127}));
        assertEquals(-32768 + (16383 + 1), Test.checkSum(new short[][] {{-32768, 32767}}));
        // Index 0 adds 65535, and index 1 adds 65535 / 2 + 1.
        assertEquals(65535 + (32767 + 1), Test.checkSum(new char[] {65535, 65535}));
    }

    @org.junit.jupiter.api.Test
    void checkSumOfObjectsWeighsByPowersOfTwoAndClamps() {
        // "java.lang.String" and "java.lang.Object" both have 16 characters; null adds 0.
        assertEquals(16 * 2 + 16 * 4, Test.checkSum(new Object[] {null, "ab", new Object()}));
        // Every row restarts at weight 1, so each one-element row adds 16.
        assertEquals(2 * 16, Test.checkSum(new Object[][] {{"a"}, {"b"}}));
        // Seventy weights reach past 2 to the 63rd, and the sum is expected to stop at
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, Test.checkSum(Test.Object1array(70, "")));
    }

    @org.junit.jupiter.api.Test
    @org.junit.jupiter.api.Timeout(value = 30, threadMode = org.junit.jupiter.api.Timeout.ThreadMode.SEPARATE_THREAD)
    void joinThreadsWaitsForEveryStartedTask() {
        // The latch keeps all three tasks blocked, so the running count below is read while they
        // are still alive.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger finished = new AtomicInteger();
        long running = Test.runningThreads.get();
        for (int k = 0; k < 3; k++) {
            Test.runThread(() -> {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // An interrupted task leaves without counting, which would show up as a
                    // shortfall below.
                    return;
                }
                finished.incrementAndGet();
            });
        }
        // The count is compared to its value before, since tasks started elsewhere would share the
        // counter.
        assertEquals(running + 3, Test.runningThreads.get());
        release.countDown();
        // The tasks are released first, otherwise joinThreads would wait on them forever.
        Test.joinThreads();
        assertEquals(3, finished.get());
        // After the join the counter must be back to zero and all three tasks must have finished.
        assertEquals(0, Test.runningThreads.get());
    }
}
