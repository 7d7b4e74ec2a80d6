package oracle.okv.utils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A secure string holder.  This should be the preferred API for sensitive strings, such as passwords
 * 
 */
public final class OKVSecureString {
    /**
     * This is the only live copy owned by this object. It is null once clear() has run.
     */
    private char[] value = null;
    /**
     * These are copies handed out by secureCopy(). They are zeroed in place by clear(), after
     * which the list itself becomes null.
     */
    private List<char[]> m_copyList = new LinkedList<char[]>();

    /**
     * Creates a secure string holding a clone of the provided value.
     * @param value value of this secure string
     */
    public OKVSecureString(char[] value){
        this(value, false);
    }

    /**
     * Creates a clone of the provided value.  If clearSource is true, it will attempt to destroy the memory in source immediately 
     * @param value The base value for this secure string.
     * @param clearSource Flag indicating if we should attempt to cleanup the passed string immediately or not.
     */
    public OKVSecureString(char[] value, boolean clearSource){
        // The stored array is always a clone. The caller's array is changed only when clearSource
        // is true, and then it is zeroed after cloning.
        this.value = clone(value);
        if( clearSource ){
            zero(value);
        }
    }
   
    /**
     * Returns a copy of the value that is tracked by this object and zeroed when clear() is called.
     * @return a tracked copy of the value
     */
    public final synchronized char[] secureCopy(){
        // This copy is remembered, so a caller still holding it will see zeros once clear() runs.
        // After clear(), getVal throws before the null list is touched.
        char[] copy = clone(getVal());
        assert(m_copyList != null);
        m_copyList.add(copy);

        return copy;
    }
    
    /**
     * This is the unsecure analog.  Use this when calling methods that require a normal string.  Be careful to clean up the copy once you are done with it, or it defeats the purpose of a secure string 
     * @return an untracked copy of the value
     */
    public final synchronized char[] unsecureCopy(){
        // This copy is not tracked, so clear() never wipes it.
        return clone(getVal());
    }
    
    /**
     * Gets the value of this secure string.  Subclasses should override this method rather than unsecureCopy() or secureCopy().
     * @return the value
     */
    protected char[] getVal(){
        // Callers must hold this object's lock. Every public caller here is synchronized.
        assert( Thread.holdsLock(this) );
        if( isCleared() )
            throw new IllegalStateException("already cleared");
        return value;
    }

    /**
     * Zeroes the value and all copies handed out by secureCopy().
     */
    public final synchronized void clear(){
        // A second call does nothing because value is already null, which makes clear() safe to
        // repeat.
        if( value != null){
            for(char[] copy : m_copyList){
                zero(copy);
            }

            m_copyList = null;
            zero(value);
            value = null;
        }
        assert( m_copyList == null ); 
    }

    /**
     * Indicate if this string has been cleaned up yet.  Once a string has been cleared, it is no longer usable
     * @return true if cleared
     */
    protected boolean isCleared(){
        return value == null;
    }

    /**
     * Wipes a char array of all values written to it.
     * @param val
     */
    void zero(char[] val){
        // The array is overwritten in place, so every holder of the same reference sees zeros.
        java.util.Arrays.fill(val, (char)0);
    }
    
    /**
     * Clones the provided val, and returns the newly cloned contents in a fresh copy
     * 
     * @param val
     * @return the cloned array
     */
    char [] clone(char[] val){
        return val.clone();
    }
    
    /**
     * Gets the length of the array in chars
     * 
     * @param val
     * @return the array length
     */
    int length(char[] val){
        return val.length;
    }
    
    /**
     * Compares two char arrays, returns true if the arrays are equal, false otherwise.
     * @param thisVal
     * @param otherVal
     * @return true if equal
     */
    boolean equalValues(char[] thisVal, char[] otherVal){
        return java.util.Arrays.equals(thisVal, otherVal);
    }
}
