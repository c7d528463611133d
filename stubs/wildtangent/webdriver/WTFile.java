// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** A text file read line by line. */
public class WTFile extends WTObject
{
	java.util.ArrayList<String> Lines = new java.util.ArrayList<String>();
	int Line;

	WTFile(WT wt) { super(wt); }

	void load(java.io.InputStream in) throws java.io.IOException
	{
		java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(in, "ISO-8859-1"));
		for (String s; (s = r.readLine()) != null; ) Lines.add(s);
		r.close();
	}

	public String readLine() { return Line < Lines.size() ? Lines.get(Line++) : null; }
	public boolean eof() { return Line >= Lines.size(); }
	public void close() { Line = Lines.size(); }
}
