/*
 * Checks that a capability query for operations and object types reports exactly what the
 * in-process KMIP server's registered handlers serve. Expected sets are built from the server's
 * handler table and compared with the response lists as sets, so order is ignored.
 */
package oracle.okv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kmipserver.KmipServer;
import kmipserver.OperationHandler;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVQueryResponse;

import org.junit.Test;

/**
 * Tests asking the stand-in server which operations and object types it serves.
 */
public class OKVQueryCapabilityTest extends OKVServiceBaseTest {

    /** The operations and object types the server serves, by name. */
    @Test
    public void queryOperationsAndObjects() throws Exception {
        // Gets the same server instance that newService() connects to, so its handler table gives
        // the expected answer.
        KmipServer server = standIn();
        OKVQueryResponse response = newService().okvQueryCapability(Arrays.asList(
                OKVTagEnum.QUERY_FUNCTION_QUERY_OPERATIONS,
                OKVTagEnum.QUERY_FUNCTION_QUERY_OBJECTS));

        // Sets, because several handlers may list the same object type.
        Set<String> operations = new HashSet<String>();
        Set<String> objects = new HashSet<String>();
        for (OperationHandler handler : server.getHandlers().values()) {
            operations.add(handler.getOperation().getName());
            for (OKVTagEnum type : handler.getObjectTypes()) {
                objects.add(type.getName());
            }
        }
        // Converting the list to a set hides duplicates, so the next check ties the reported count
        // to the number of distinct operations.
        assertEquals(operations, new HashSet<String>(response.getOperationList()));
        assertEquals(operations.size(), response.getOperationCount());
        assertEquals(objects, new HashSet<String>(response.getObjectList()));
        // Fixed names catch both sides being empty, which the set comparisons alone would accept.
        assertTrue(response.getOperationList().containsAll(
                Arrays.asList("Create", "Get", "Activate", "Destroy", "Query")));
        assertTrue(response.getObjectList().contains("Symmetric Key"));
    }
}
