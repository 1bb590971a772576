/*
 * Holds static helpers backed by one shared Random that return a bounded int or a randomly chosen
 * element of a list or vector.
 */
package nom.lb.minimalmaze;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class Rand {
	
	static Random r = new Random();
	
	public static int randomInt(int x) {
		
		return r.nextInt(x);
		
	}
	
	public static Object pickRandom(ArrayList al) {
		
		return al.get(randomInt(al.size()));
		
	}

	public static Object pickRandom(Vector v) {

		return v.get(randomInt(v.size()));

	}	
}
