/*
 * OKVBatchOperation queues items through okv* methods that each return an integer id.
 * okvBatchExecute sends all queued items in one message and returns a map from each id to its
 * typed response. When an item fails, OKVBatchResponseException carries the same map, so callers
 * can still read the items that succeeded. A single operation object can also be run through
 * okvOpsExecuteOp or through the transporter from createOKVTransporter.
 */
package oracle.okv.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import oracle.okv.exception.OKVBatchResponseException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVBatchOperation;
import oracle.okv.operation.OKVCreateKeyOperation;
import oracle.okv.operation.OKVQueryOperation;
import oracle.okv.response.OKVAttrsResponse;
import oracle.okv.response.OKVQueryResponse;
import oracle.okv.response.OKVResponse;
import oracle.okv.response.OKVUidResponse;

import org.junit.Test;

/**
 * Tests several operations in one message (OKVBatchOperation) and running any operation object
 * through the service, on the stand-in server.
 */
public class OKVBatchTest extends OKVServiceBaseTest {

    private static final OKVTagEnum AES = OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES;

    /**
     * Result status as a plain int, to compare with OKVResponse.getResultStatus.
     */
    private static final int SUCCESS = OKVTagEnum.RESULT_STATUS_SUCCESS.getEnum();

    /** Every item's response under the id its okv* call returned. */
    @Test
    public void batchAnswersEveryItem() throws Exception {
        OKVService service = newService();
        // Created before the batch so that the batch's Activate and Get Attributes have an
        // existing identifier.
        String known = service.okvCreateKey(AES, 128, 0, null, null).getUid();
        byte[] secret = "batch secret".getBytes(StandardCharsets.US_ASCII);

        OKVBatchOperation batch = new OKVBatchOperation();
        int create = batch.okvCreateKey(AES, 256, 0, null, null);
        int register = batch.okvRegSecretData(OKVTagEnum.SECRET_DATA_TYPE_PASSWORD, secret, 0,
                null, null);
        int activate = batch.okvActivate(known);
        // Queued after the Activate, so the State read back below is Active; the test relies on
        // items running in the order they were added.
        int attributes = batch.okvGetAttributes(known,
                Collections.singletonList(OKVTag.STATE.getName()));
        Map<Integer, OKVResponse> map = service.okvBatchExecute(batch).getOKVResultMap();

        assertEquals(4, map.size());
        // Each response must be cast to the subclass that matches its operation, for example
        // OKVUidResponse for Create and Register.
        assertEquals(256, service.okvGetKey(((OKVUidResponse) map.get(create)).getUid())
                .getKeyLen());
        assertArrayEquals(secret, service.okvGetSecretData(
                ((OKVUidResponse) map.get(register)).getUid()).getSecretData());
        assertEquals(known, ((OKVUidResponse) map.get(activate)).getUid());
        // The State arrives as an Attribute structure whose ATTRIBUTE_VALUE child holds the raw
        // enumeration integer.
        OKVTTLV state = ((OKVAttrsResponse) map.get(attributes)).getTemplateAttributes()
                .okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE)
                .okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
        assertEquals(OKVTagEnum.STATE_ACTIVE.getEnum(), state.okvTTLVGetValue());
    }

    /** One item on an unknown identifier fails the batch; its result is beside the others. */
    @Test
    public void failedItemEndsInBatchResponseException() throws Exception {
        OKVBatchOperation batch = new OKVBatchOperation();
        int create = batch.okvCreateKey(AES, 128, 0, null, null);
        // An identifier no object has, which gives the ITEM_NOT_FOUND reason.
        int activate = batch.okvActivate("no-such-object");
        try {
            newService().okvBatchExecute(batch);
            // Reached only if okvBatchExecute returns normally, which the test treats as a
            // failure.
            fail("an item failed");
        } catch (OKVBatchResponseException e) {
            Map<Integer, OKVResponse> map = e.getBatchItemResponses();
            // The Create queued with the failing item still succeeds and has its own entry in the
            // map.
            assertEquals(SUCCESS, map.get(create).getResultStatus());
            assertEquals(OKVTagEnum.RESULT_REASON_ITEM_NOT_FOUND.getEnum(),
                    map.get(activate).getResultReason().intValue());
        }
    }

    /** clearBatchItems, then a new item: only that item is sent. */
    @Test
    public void clearedItemsAreNotSent() throws Exception {
        OKVBatchOperation batch = new OKVBatchOperation();
        batch.okvActivate("no-such-object");
        // Removes the queued Activate, so the unknown identifier is never sent and the batch
        // succeeds.
        batch.clearBatchItems();
        int create = batch.okvCreateKey(AES, 128, 0, null, null);
        Map<Integer, OKVResponse> map = newService().okvBatchExecute(batch).getOKVResultMap();
        // Only the id returned after clearing appears as a key.
        assertEquals(Collections.singleton(create), map.keySet());
    }

    /** Any operation object, run by okvOpsExecuteOp or by its transporter. */
    @Test
    public void anyOperationGivesItsTypedResponse() throws Exception {
        OKVService service = newService();
        // The typed return value comes from the operation passed in: a Create gives an
        // OKVUidResponse for a 192-bit key.
        OKVUidResponse created = service.okvOpsExecuteOp(new OKVCreateKeyOperation(AES, 192,
                OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum(), null, null));
        assertEquals(192, service.okvGetKey(created.getUid()).getKeyLen());

        // The transporter runs the operation directly. The Query lists the server's supported
        // operations by name.
        OKVQueryResponse query = service.createOKVTransporter(new OKVQueryOperation(
                Arrays.asList(OKVTagEnum.QUERY_FUNCTION_QUERY_OPERATIONS))).executeOperation();
        assertTrue(query.getOperationList().contains("Create"));
    }
}
