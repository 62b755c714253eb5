/*
 * Swaps six bytes (backslash, equals, colon, ampersand, carriage return, newline) for other bytes
 * and back: escapeByte produces the replacements and unescapeByte restores them. Each method
 * returns any byte it does not map unchanged.
 */
package charset.tables;

public abstract class ByteCodec {
	public static byte unescapeByte(byte c) {
		if(c == 'z') {
			return (byte)92; // backslash
		}
		if(c == '{') {
			return (byte)0x3d; // =
		}
		if(c == '|') {
			return (byte)0x3a; // colon
		}
		if(c == '}') {
			return (byte)0x26; // ampersand
		}
		if(c == '~') {
			return (byte)0x0d; // carriage return
		}
		if(c == 127) {
			return (byte)0x0a; // newline
		}
		
		return c;
	}
	
	public static byte escapeByte(byte val) {
		if(val == 0x0d) { // carriage return
			return '~';
		}
		if(val == 0x3a) { // colon
			return '|';
		}
		if(val == 0x26) { // ampersand
			return '}';
		}
		if(val == '\\') { // backslash
			return 'z';
		}
		if(val == '=') {
			return '{';
		}
		if(val == 0x0a) { // newline
			return (byte)127;
		}
		return val;
	}
}
