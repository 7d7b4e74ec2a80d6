/*
 * Runs one operation and returns its typed response, or throws OKVException.
 */
package oracle.okv.service;

import oracle.okv.exception.OKVException;

public interface OKVTransporter<TResponse> {
    TResponse executeOperation() throws OKVException;
}
