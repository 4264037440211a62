package rgt.terminalhacker.utils;

import java.nio.CharBuffer;

public class StringUtils {
	// A freshly allocated buffer holds only '\0' characters, which become dots
	public static String createDotsLine(int length) {
		// A length of 0 gives an empty string. A negative length throws IllegalArgumentException.
		return CharBuffer.allocate(length).toString().replace('\0', '.');
	}
}
