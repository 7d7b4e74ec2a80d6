package oracle.okv.operation;

import java.util.List;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.service.OKVEnv;

/**
 * 
 * Interface representing an OKV operation.
 *
 * @param <TResponse>
 *            The Type of the response returned
 */
public interface OKVOperation<TResponse> {

	/**
	 * Method invoked to package OKV request as a list of OKVTTLV trees
	 * 
	 * @param env
	 *            the environment info to use
	 * @return The OKV request as a list of TTLV trees
	 * @throws OKVException
	 */
	public List<OKVTTLV> composeRequest(final OKVEnv env) throws OKVException;
	
	/**
	 * Method invoked to package OKV request as a list of OKVTTLV trees. 
	 * 
	 * @return The OKV request as a list of TTLV trees
	 * @throws OKVException
	 */
	public List<OKVTTLV> composeRequest() throws OKVException;

	/**
	 * Method invoked to decompose the returned OKVTTLV tree.
	 * 
	 * @param inOKVTTLV
	 *            The TTLV tree to be decomposed
	 * @return the decomposed response.
	 * @throws OKVException
	 */
	public TResponse decomposeResponse(final OKVTTLV inOKVTTLV)
			throws OKVException;

}
