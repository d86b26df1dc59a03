/*
 * Deserializes server answers but accepts only a fixed list of JDK value and collection classes,
 * primitives, arrays of these, and any class under the terrabyte core package. Any other class
 * ends the read with InvalidClassException.
 */
package com.gartavia.july.terrabyte.client.impl.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a server answer: only the classes answers are made of (core classes, boxed values, dates,
 * lists, maps, sets and arrays of these) are read, any other class is refused.
 */
public class AnswerObjectInputStream extends ObjectInputStream {

	/**
	 * Matching is by exact class name, so a subclass of a listed type is refused unless it is
	 * listed itself.
	 */
	private static final List ANSWER_CLASSES = Arrays.asList(new String[] {"java.lang.String", "java.lang.Boolean",
			"java.lang.Character", "java.lang.Number", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
			"java.lang.Long", "java.lang.Float", "java.lang.Double", "java.math.BigDecimal", "java.math.BigInteger",
			"java.util.Date", "java.sql.Date", "java.sql.Timestamp", "java.util.ArrayList", "java.util.LinkedList",
			"java.util.Vector", "java.util.HashMap", "java.util.LinkedHashMap", "java.util.Hashtable",
			"java.util.HashSet", "java.util.LinkedHashSet"});

	public AnswerObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// The class is resolved first, so the check sees the loaded type. Arrays are unwrapped to
		// their element type: int[][] is checked as int and String[] as String.
		Class type = super.resolveClass(desc);
		Class element = type;
		while (element.isArray()) {
			element = element.getComponentType();
		}
		// The prefix test admits every class in that package and in its subpackages.
		if (element.isPrimitive() || ANSWER_CLASSES.contains(element.getName())
				|| element.getName().startsWith("com.gartavia.july.terrabyte.core.")) {
			return type;
		}
		throw new InvalidClassException(desc.getName(), "not a class of a server answer");
	}
}
