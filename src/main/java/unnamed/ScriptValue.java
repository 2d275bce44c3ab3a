package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fields declared in an interface are implicitly public, static and final. Each singleton below is
 * created once and shared by every implementation.
 */
public interface ScriptValue
{
	/**
	 * Undefined singleton instance.
	 */
	UndefinedValue UNDEFINED = new UndefinedValue();
	/**
	 * Null singleton instance.
	 */
	NullValue NULL = new NullValue();
	/**
	 * Continue singleton instance.
	 */
	ReturnValue CONTINUE = new ReturnValue("continue");
	/**
	 * Break singleton instance.
	 */
	ReturnValue BREAK = new ReturnValue("break");
	/**
	 * Return singleton instance.
	 */
	ReturnValue RETURN = new ReturnValue("return");
	/**
	 * True singleton instance.
	 */
	BooleanValue TRUE = new BooleanValue(Boolean.TRUE);
	/**
	 * False singleton instance.
	 */
	BooleanValue FALSE = new BooleanValue(Boolean.FALSE);
	/**
	 * Empty singleton instance.
	 */
	ScriptString EMPTY = new ScriptString("");

	/**
	 * Returns the object's boolean value.
	 */
	Boolean toBoolean();
	
	/**
	 * Returns a raw Iterator, so the interface does not fix the element type.
	 */
	Iterator propertyIterator();
	
	/**
	 * Returns the object's Double value.
	 */
	Double toNumber();
	
	/**
	 * Calls the named method with the given arguments.
	 * @param methodName
	 * @param engine
	 * @param args
	 */
	ScriptValue callMethod(String methodName, EglHelper engine, ArrayList args);
	/**
	 * Returns the object as a String.
	 * @return A string.
	 */
	String toText();
	/**
	 * Returns the object equivalent of this value.
	 */
	ScriptValue toObject();
}
