/*
 * Holds the first and last of the given ints, plus the second only when three or more are passed.
 */
package charset.tables;

public class IntSpan {
		int first = 0;
		int second = 0;
		int last = 0;
		
		public IntSpan(int... values) {
			first = values[0];
			if(values.length > 2) {
				second = values[1];
			}
			last = values[values.length - 1];
		}
}
