package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecoderTest {

	private static String decode(String base64) throws Exception {
		return new String(Decoder.decode(base64.getBytes("US-ASCII")), "UTF-8");
	}

	@Test
	public void decodesBase64WithPaddingAndLineBreaks() throws Exception {
		assertEquals("[\"EN\"]", decode("WyJFTiJd"));
		assertEquals("Ma", decode("TWE="));
		assertEquals("M", decode("TQ=="));
		assertEquals("\u041f\u0440\u0438\u0432\u0435\u0442", decode("0J/RgNC4\n0LLQtdGC"));
	}
}
