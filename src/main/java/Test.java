/*
 * Runs a fixed chain of integer, floating-point and array arithmetic and prints the values it ends
 * with. main calls mainTest ten times on one instance. mainTest calls iMeth, iMeth calls fMeth,
 * and fMeth calls vMeth; each changes the shared statics instanceCount, fFld, byFld and iArrFld,
 * and adds its locals plus array checksums to its own static accumulator. Static state and dFld
 * carry over between passes, so each pass starts from what the previous one left. The init and
 * checkSum overloads fill arrays from a base value and fold arrays into one number.
 */
import java.io.PrintStream;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class Test{
	/**
	 * Length of every array built here; every fixed index and loop bound used with these arrays
	 * must stay below 400.
	 */
	static public final int N = 400;
	/**
	 * Changed by all four compute methods, and the value carries across mainTest passes.
	 */
	static volatile public long instanceCount = -3396066871785041809L;
	static public float fFld = -7.962f;
	static public byte byFld = 72;
	static public boolean bFld = true;
	public double dFld = 71.120897d;
	/**
	 * Filled by the static block before main runs, then updated in place by mainTest.
	 */
	static public int [] iArrFld = new int [N];
	/**
	 * Running totals that are never reset, so each printed value covers all passes so far.
	 */
	static public long iMeth_check_sum = 0;
	static public long fMeth_check_sum = 0;
	static public long vMeth_check_sum = 0;
	static public PrintStream out = System.out;
	/**
	 * Fixed seed, so the next* helpers return the same sequence on every run.
	 */
	static public Random random = new Random(1);
	static public long seed = 1;
	static public int UnknownZero=0;
    static public AtomicLong runningThreads = new AtomicLong(0);

    
static {
// Even slots get -13+i and odd slots -13-i, giving -13, -14, -11, -16, ...
init(iArrFld, -13);
}

    
/**
 * Loops i from 7 to 133 and changes fFld, byFld and instanceCount along the way. It then adds its
 * parameters, loop state and a checksum of a 400x400 local grid to vMeth_check_sum; changes to p1
 * and p2 stay local.
 */
public static void vMeth(int p1, int p2){
	int localInt0 = 4;
	int localInt = -11;
	int localCount = 7;
	int[][] local2dArray = new int[N][N];
	double localDouble = -44.49906d;
	init(local2dArray, 164);
	int i;
	for (i=7; i<134; i++) {
	// localInt starts at -11, and -11 >>> 1 is 2147483642, which is even, so the selector is 68;
	// case 68 never changes localInt, so every iteration takes it.
	switch(((localInt >>> 1) % 2 + 68)) {
	case 68 : 	    fFld -= fFld;
	// Case 38 has no break, so even i runs the case 39 block too.
	switch((i % 2 + 38)) {
	case 38 : {
	    // The right side is evaluated in float because of fFld, and the compound assignment
	    // narrows it back to int.
	    p1 += i * p1 + localInt - fFld;
	    int localSum = p2 + p2;
	}
	case 39 : {
	    fFld += i * fFld;
	    localDouble -= instanceCount;
	    // Copies a row reference, not its contents, so rows i-1 and i+1 become the same array and
	    // later checksums count that array twice.
	    local2dArray[i-1] = local2dArray[i+1];
	    localCount=1;
	    
	    // localCount starts at 1 and is pre-incremented in the test, so the body runs 11 times and
	    // localCount ends at 12.
	    do {
		instanceCount *= (long)localDouble;
		int tmp = (int)(localDouble);
		fFld -= (float)localDouble;
	    } while(++localCount < 12);
	    break;
	}
	default :
	    break;
	}
	p2=-14;
	// The product wraps to a byte: on the first call 72 * -14 = -1008 becomes 16, and 16 * -14 =
	// -224 becomes 32.
	byFld *= p2;
	break;
	case 69 : 	    break;
	default : 	    localInt += 4 + i * i;
	break;
	}
    }
    // i is 134 here because the loop has ended; the double is added as its raw bits so that tiny
    // differences change the total.
    vMeth_check_sum += p1 + p2 + i + localInt + Double.doubleToLongBits(localDouble) + localCount + checkSum(local2dArray);
}

    
/**
 * Fills three local arrays, calls vMeth(p2, 97), runs 342 switch iterations over them and returns
 * the sum of its locals and array checksums. That sum is also added to fMeth_check_sum.
 */
public static float fMeth(long p1, int p2, boolean p3){
	int localInt1 = -14525;
	int localInt2 = -11;
	int localInt3 = 18154;
	int localInt4 = -74;
	int localInt5 = -29;
	int [] localIntArray = new int [N];
	double [] localDoubleArray = new double [N];
	byte [] localByteArray = new byte [N];
	init(localIntArray, 9);
	init(localDoubleArray, 0.94644d);
	init(localByteArray, (byte)-94);
	vMeth(p2, 97);
	// int arithmetic, so p2 to the fourth power wraps on overflow.
	int localInt6 = p2 * p2 * p2 * p2;
	int i;
	for (i=1; i<343; i++) {
	
	switch((i % 7 * 5 + 33)) {
	
	case 45 :
	case 64 : 	    
	    localInt3=1;
	    
	    do {
		instanceCount >>>= (-13);
		localIntArray[i] += localInt2;
		localInt6 += (int)instanceCount;
		
		for (localInt4=1; localInt4<1; localInt4++) {
		    
		    byFld += (byte)(localInt4 | localInt3);
		    
		    localInt5 >>= localInt4;
		    int tmp = (int)(localInt6 + (localInt4 * instanceCount + byFld - instanceCount));
		    localInt6 = i;
		    instanceCount += localInt4 * p1 + localInt4 - localInt5;
		}
	    } while(++localInt3 < 5);
	case 59 : 	    localInt2 += i*i;
	case 60 : 	    localInt5 = 1;
	break;
	
	case 46 : 	    localDoubleArray[i] -= localInt4;
	break;
	
	case 50 : 	    p1 = localInt3;
	break;
	
	case 51 : 	    instanceCount %= -117L;
	break;
	default : 	    localByteArray[i] = (byte)localInt3;
	break;
	}
    }
    // The double array's checksum is added through its bit pattern; the byte array's checksum
    // reflects the values the loop wrote.
    long retval = p1 + localInt6 + (p3?1:0) + i + localInt2 + localInt3 + localInt4 + localInt5 + checkSum(localIntArray) + Double.doubleToLongBits(checkSum(localDoubleArray)) + checkSum(localByteArray);
    fMeth_check_sum += retval;
    // The long total widens to float, so only about 24 significant bits survive in the returned
    // value.
    return retval;
}

    
/**
 * Runs a fixed loop on local counters, calls fMeth for one factor, and folds its locals and two
 * array checksums into iMeth_check_sum. The result is returned truncated to int.
 */
public static int iMeth(byte p1, float p2, byte p3){
	int i = 6;
	int localInt1 = 35842;
	int localInt2 = -51583;
	int localInt3 = 38572;
	int localInt4 = 209;
	int [] localIntArray = new int [N];
	double localDouble1 = 0.24101d;
	boolean localBoolean1 = false;
	float localFloat = 1.2f;
	long [] localLongArray = new long [N];
	init(localIntArray, -13088);
	init(localLongArray, 7897112876680856121L);
	// Index (6>>>1)%N is 3, which holds -13088-3 = -13091; the compound >>= 6 stores -205 back
	// there before the float is computed.
	float localFloat2 = (float)((localIntArray[(i >>> 1) % N] >>= i) - 118.619f - (localDouble1 - instanceCount));
	try {
	    i--;
	    // i is 5 here; the float product is cast to int, which clamps at the int range and gives 0
	    // for NaN.
	    i = (int)(i * (fMeth(instanceCount, i, localBoolean1) + fFld));
	    i -= 125;
	    localIntArray[62] *= i;
	    localFloat = 1;
	    // localFloat starts at 1 and the test pre-adds 1, so the body runs for 1 through 298 and
	    // localFloat leaves at 299.
	    do {
		
		for (localInt1=1; localInt1<6; localInt1++) {
		    
		    i += localInt1 | i;
		}
		for (localInt3=1; localInt3<6; localInt3++) {
		    
		    p1 = (byte)(p1 + (byte)instanceCount);
		    try {
			localInt4 = localInt2 % -89;
			// 1638257376 is divisible by 1, 2, 3 and 4. For those values the division below throws,
			// localInt4 keeps the value set just above, and the inner catch lets
			// localInt2 += localInt3 still run.
			localInt2 = 1638257376 % localInt3;
			localInt4 = 16335 / localInt2;
		    } catch (ArithmeticException arithException) {
		    }
		    // For localInt3 = 5 the remainder is 1, so localInt4 becomes 16335 and localInt2 ends
		    // at 1 + 5 = 6 after each inner loop.
		    localInt2 += localInt3;
		}
	    } while ((localFloat+=1) < 299);
	    instanceCount += (long)localFloat;
	}
    catch (java.lang.ArithmeticException e2) {
	// Reached only if an ArithmeticException escapes the try body; the inner division has its own
	// catch.
	localLongArray[178] <<= i;
    }
	finally {
	    // Runs on both paths, so byFld's bits are always ORed into instanceCount before the
	    // checksum.
	    instanceCount |= byFld;
	}
    long retval = p1 + Float.floatToIntBits(localFloat2) + p3 + i + Double.doubleToLongBits(localDouble1) + (localBoolean1?1:0) + Float.floatToIntBits(localFloat) + localInt1 + localInt2 + localInt3 + localInt4 + checkSum(localIntArray) + checkSum(localLongArray);
    iMeth_check_sum += retval;
    // Returns only the low 32 bits, while iMeth_check_sum keeps the full long.
    return (int)retval;
}

    
/**
 * Calls iMeth only for its effect on statics and the accumulators, runs a 176-pass loop, then
 * prints the locals, the statics and the three accumulators.
 */
public void mainTest(java.lang.String [] args){ 
	int localInt0 = 6;
	int localInt1 = 5;
	int j = -10161;
	int localInt2 = 98;
	int localInt3 = 41455;
	int localInt4 = -3;
	int localInt5 = 12;
	long l = -44593L;
	double localDouble = 2.10343d;
	double localDouble1 = 1.79855d;
	float localFloat = 44.379f;
	iMeth(byFld,fFld,byFld);
	int i;
	for (i=3; i < (179); i++) {
	    // j advances by 3 from 2, so it leaves the loop at 143, which is the value printed later.
	    for (j=2; j < (143); j+=3) {
		// Evaluated in float because of fFld and narrowed back to int by the compound assignment.
		localInt2 += j * fFld + j - localInt2;
	    }
	    // Java masks an int shift distance to its low 5 bits, so >>> -26 shifts right by 6.
	    localInt2 = (localInt2 >>> (-26)) * (int)fFld;
	    switch((i % 9 * 5 + 108)) {
	    case 110 :
		fFld -= i;
		break;
	    case 116 :
	    case 126 :
		localInt2 = (int)fFld;
		break;
	    case 125 :
		localInt2 += 52994;
	    case 134 :
		iArrFld[i + 1] *= localInt3;
		break;
	    case 129 :
	    case 153 :
		localInt5 += -19744 + i * i;
		break;
	    case 142:
		try {
		    localInt5 = iArrFld[i + 1] / localInt4;
		    localInt5 = iArrFld[i - 1] / 20908;
		    localInt5 = 587751349 / localInt3;
		}
		catch (java.lang.ArithmeticException arithException) {
		}
		break;
	    case 149 :
		localInt2 += i * fFld + localInt1 - localInt1;
		localInt3 += i*i;
		byFld = 42;
		for (l=143; l > 7; l-=3L) {
		    instanceCount >>>= (int)l;
		    iArrFld[(int)l + 1] = -72;
		    localInt1 = 11;
		    switch(((localInt3 >>> 1) % 2 * 5 + 47)) {
		    case 50 :
			bFld = bFld;
			break;
		    case 55 :
			bFld = bFld;
			iArrFld[(int)l] -= localInt1;
			localInt3 = -33925;
			dFld /= (localInt3 | 1);
			break;
		    default :
			break;
		    }
		    for (localDouble=1; localDouble < 4; localDouble++) {
			localInt3 = localInt4 & (int)l;
			localDouble1 = fFld;
			switch((i % 2 + 119)) {
			
			case 119 :
			    
			    localInt3 >>= byFld;
			    instanceCount = localInt2;
			    localInt1 *= (int)l;
			    instanceCount -= (long)dFld;
			
			case 120 : 
			    
			    fFld += (float)(localDouble - j);
			    break;
			default :
			    break;
			}
		    }
		}
		break;
	    default :
		localFloat += -6f;
		break;
	    }
	}
	out.println("i16 i17 i18 = " + i + "," + localInt1 + "," + j);
	out.println("i19 i20 l1 = " + localInt2 + "," + localInt3 + "," + l);
	// Floating values are printed as their raw bits so that output from different runs can be
	// compared exactly as text.
	out.println("i21 d2 i22 = " + localInt4 + "," + Double.doubleToLongBits(localDouble) + "," + localInt5);
	out.println("d3 f2 = " + Double.doubleToLongBits(localDouble1) + "," + Float.floatToIntBits(localFloat));
	out.println("Test.instanceCount Test.fFld Test.byFld = " + instanceCount + "," + Float.floatToIntBits(fFld) + "," + byFld);
	out.println("Test.bFld dFld Test.iArrFld = " + (bFld?1:0) + "," + Double.doubleToLongBits(dFld) + "," + checkSum(iArrFld));
	out.println("vMeth_check_sum: " + vMeth_check_sum); 
	out.println("fMeth_check_sum: " + fMeth_check_sum); 
	out.println("iMeth_check_sum: " + iMeth_check_sum); 
 }

    
    /**
     * All ten passes share one instance and the statics, so each pass's output depends on the
     * passes before it.
     */
    public static void main(final java.lang.String[] args){
	try {
	    Test t = new Test();
	    for (int i=0; i<10; ++i) {
		t.mainTest(args);
	    }
	} catch (final Exception e){
	    out.println(e.getClass().getCanonicalName());
	}
    }

    static public int nextInt(){
	// All next* helpers draw from the one shared seeded Random, so the order of calls decides each
	// value.
	return random.nextInt();
    }

    static public long nextLong(){
	return random.nextLong();
    }

    static public float nextFloat(){
	return random.nextFloat();
    }

    static public double nextDouble(){
	return random.nextDouble();
    }

    static public boolean nextBoolean(){
	return random.nextBoolean();
    }

    /**
     * Keeps the low 8 bits of a random int; nextShort and nextChar keep 16.
     */
    static public byte nextByte(){
	return (byte)random.nextInt();
    }

    static public short nextShort(){
	return (short)random.nextInt();
    }

    static public char nextChar(){
	return (char)random.nextInt();
    }

    /**
     * Even slots get v and odd slots get true only when i is a multiple of 3, for example indices
     * 3 and 9.
     */
    static public void init(boolean a[], boolean v){
	for (int i = 0; i < a.length; i++) a[i] = i%2==0 ? v : i%3==0 ;
    }

    static public void init(boolean a[][], boolean v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    static public void init(long a[], long v){
	for (int i = 0; i < a.length; i++) a[i] = i%2==0 ? v+i : v-i;
    }

    static public void init(long a[][], long v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    /**
     * Example with v = 5: the array becomes 5, 4, 7, 2, 9, ...
     */
    static public void init(int a[], int v){
	for (int i = 0; i < a.length; i++) a[i] = i%2==0 ? v+i : v-i;
    }

    static public void init(int a[][], int v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    static public void init(short a[], short v){
	for (int i = 0; i < a.length; i++) a[i] = (short)(i%2==0 ? v+i : v-i);
    }

    static public void init(short a[][], short v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    static public void init(char a[], char v){
	for (int i = 0; i < a.length; i++) a[i] = (char)(i%2==0 ? v+i : v-i);
    }

    static public void init(char a[][], char v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    /**
     * The element is cast back to byte, so it wraps: with v = -94, index 399 gives -493, stored as
     * 19.
     */
    static public void init(byte a[], byte v){
	for (int i = 0; i < a.length; i++) a[i] = (byte)(i%2==0 ? v+i : v-i);
    }

    static public void init(byte a[][], byte v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    static public void init(double a[], double v){
	for (int i = 0; i < a.length; i++) a[i] = i%2==0 ? v+i : v-i;
    }

    static public void init(double a[][], double v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    static public void init(float a[], float v){
	for (int i = 0; i < a.length; i++) a[i] = i%2==0 ? v+i : v-i;
    }

    static public void init(float a[][], float v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    static public void init(Object a[][], Object v){
	for (int i = 0; i < a.length; i++) init(a[i], v);
    }

    /**
     * Each slot gets a new instance from v's class's no-argument constructor. If that throws, or v
     * is null, the catch stores v itself, so slots may share one object.
     */
    static public void init(Object a[], Object v){
	for (int i = 0; i < a.length; i++){
	    try {
		a[i] = v.getClass().newInstance();
	    }
	    catch (final Exception e){
		a[i] = v;
	    }
	}
    }

    static public long checkSum(boolean a[]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += a[i] ? i+1 : 0;
	return sum;
    }

    static public long checkSum(boolean a[][]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public long checkSum(long a[]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += a[i]/(i+1) + a[i]%(i+1);
	return sum;
    }

    static public long checkSum(long a[][]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public long checkSum(int a[]){
	long sum = 0;
	// Division and remainder truncate toward zero: -11 at index 2 gives -3 + -2 = -5.
	for (int i = 0; i < a.length; i++) sum += a[i]/(i+1) + a[i]%(i+1);
	return sum;
    }

    static public long checkSum(int a[][]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public long checkSum(short a[]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += (short)(a[i]/(i+1) + a[i]%(i+1));
	return sum;
    }

    static public long checkSum(short a[][]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public long checkSum(char a[]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += (char)(a[i]/(i+1) + a[i]%(i+1));
	return sum;
    }

    static public long checkSum(char a[][]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public long checkSum(byte a[]){
	long sum = 0;
	// Each term is cast back to byte before it is added, so terms outside -128..127 wrap; the
	// short and char versions wrap the same way.
	for (int i = 0; i < a.length; i++) sum += (byte)(a[i]/(i+1) + a[i]%(i+1));
	return sum;
    }

    static public long checkSum(byte a[][]){
	long sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public double checkSum(double a[]){
	double sum = 0;
	// % on doubles is the IEEE remainder with the dividend's sign, and a NaN element makes the sum
	// NaN.
	for (int i = 0; i < a.length; i++) sum += a[i]/(i+1) + a[i]%(i+1);
	return sum;
    }

    static public double checkSum(double a[][]){
	double sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public double checkSum(float a[]){
	double sum = 0;
	for (int i = 0; i < a.length; i++) sum += a[i]/(i+1) + a[i]%(i+1);
	return sum;
    }

    static public double checkSum(float a[][]){
	double sum = 0;
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    static public long checkSum(Object a[][]){
	long sum = 0;
	// Each row resolves to the Object[] overload, so the weighting by 2^index restarts in every
	// row.
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i]);
	return sum;
    }

    // Each element's sum is weighted by 2^index; the addition is done in double precision.
    static public long checkSum(Object a[]){
	long sum = 0;
	// The compound assignment narrows the double back to long, so totals beyond the long range
	// clamp to Long.MAX_VALUE or MIN_VALUE.
	for (int i = 0; i < a.length; i++) sum += checkSum(a[i])*Math.pow(2,i);
	return sum;
    }

    static public long checkSum(Object a){
	if(a==null)return 0;
	// Example: a String element counts 16, the length of java.lang.String.
	return a.getClass().getCanonicalName().length();
    }

    static public  byte [] byte1array(int dim, byte v){
	byte a[] = new byte[dim];
	init(a, v);
	return a;
    }

    static public  byte [][] byte2array(int dim, byte v){
	// Always square: dim rows of dim elements, each row filled by the 1-D init.
	byte a[][] = new byte[dim][dim];
	init(a, v);
	return a;
    }

    static public  short [] short1array(int dim, short v){
	short a[] = new short[dim];
	init(a, v);
	return a;
    }

    static public  short [][] short2array(int dim, short v){
	short a[][] = new short[dim][dim];
	init(a, v);
	return a;
    }

    static public  int [] int1array(int dim, int v){
	int a[] = new int[dim];
	init(a, v);
	return a;
    }

    static public  int [][] int2array(int dim, int v){
	int a[][] = new int[dim][dim];
	init(a, v);
	return a;
    }

    static public  long [] long1array(int dim, long v){
	long a[] = new long[dim];
	init(a, v);
	return a;
    }

    static public  long [][] long2array(int dim, long v){
	long a[][] = new long[dim][dim];
	init(a, v);
	return a;
    }

    static public  float [] float1array(int dim, float v){
	float a[] = new float[dim];
	init(a, v);
	return a;
    }

    static public  float [][] float2array(int dim, float v){
	float a[][] = new float[dim][dim];
	init(a, v);
	return a;
    }

    static public  double [] double1array(int dim, double v){
	double a[] = new double[dim];
	init(a, v);
	return a;
    }

    static public  double [][] double2array(int dim, double v){
	double a[][] = new double[dim][dim];
	init(a, v);
	return a;
    }

    static public  char [] char1array(int dim, char v){
	char a[] = new char[dim];
	init(a, v);
	return a;
    }

    static public  char [][] char2array(int dim, char v){
	char a[][] = new char[dim][dim];
	init(a, v);
	return a;
    }

    static public  Object [] Object1array(int dim, Object v){
	Object a[] = new Object[dim];
	init(a, v);
	return a;
    }

    static public  Object [][] Object2array(int dim, Object v){
	Object a[][] = new Object[dim][dim];
	init(a, v);
	return a;
    }

    static public  boolean [] boolean1array(int dim, boolean v){
	boolean a[] = new boolean[dim];
	init(a, v);
	return a;
    }

    static public  boolean [][] boolean2array(int dim, boolean v){
	boolean a[][] = new boolean[dim][dim];
	init(a, v);
	return a;
    }

    // Starts the task and a watcher thread that decrements the counter once the task finishes.
    static public synchronized void runThread(Runnable t){
        // Starts the task first and counts it afterwards, so the count can briefly lag a running
        // task.
        final Thread thread = new Thread(t);
        thread.start();
        runningThreads.incrementAndGet();
        new Thread(new Runnable() {
            public void run() {
                try {
                    thread.join();
                    runningThreads.decrementAndGet();
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    static public void joinThreads(){
        // Polls once a second and returns at once if the counter is already zero.
        while(runningThreads.get() > 0){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

}
