/** Encodes the stats sent to the page: base 64, a fixed number of characters, most significant first */
public class Auditor {

	// the URL-safe base 64 alphabet (RFC 4648)
	static final String Symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

	public String encode(int value, int digits) {
		char[] out = new char[digits];
		for (int i = digits - 1; i >= 0; i--) {
			out[i] = Symbols.charAt(value & 63);
			value >>= 6;
		}
		return new String(out);
	}
}
