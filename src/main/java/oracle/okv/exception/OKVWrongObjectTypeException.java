package oracle.okv.exception;

import oracle.okv.kmip.OKVTagEnum;

/**
 * This exception represents an error that occurs when an object of a different
 * type than the expected one was returned.
 */
public class OKVWrongObjectTypeException extends OKVException {
    
    /**
     * Creates a new instance of <code>OKVWrongObjectTypeException</code>
     * with a message indicating that the expected object type was not found.
     * 
     * @param inExpectedObjType the expected object type.
     * @param inActualObjType the actual object type.
     */
    public OKVWrongObjectTypeException(OKVTagEnum inExpectedObjType, 
            OKVTagEnum inActualObjType) {
        // Both arguments must be non-null, since their names are read. The expected type comes
        // first, for example "Object type A was expected, but object type B was returned".
        super((String.format(
                "Object type %s was expected,"
                + " but object type %s was returned",
                inExpectedObjType.getName(), inActualObjType.getName())));
    }
}
