/*
 * Maps one DynamoDB item for DynamoDBMapper: the getter annotations bind each field to an
 * attribute, with Container_Id as partition key and Container_Type as sort key, so the pair
 * identifies an item. The mapper builds objects through the implicit no-argument constructor and
 * fills them through the setters.
 */
package app.auth.dynamo;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "WeBack_Container_Info_Table")
public class ContainerInfo {
    private String containerId;
    private String containerType;
    private String containerName;
    // Partition key
    @DynamoDBHashKey(attributeName = "Container_Id")
    public String getContainerId() {
        return this.containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    /**
     * Container_Name is a plain attribute, not part of the key.
     */
    @DynamoDBAttribute(attributeName = "Container_Name")
    public String getContainerName() {
        return this.containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    @DynamoDBRangeKey(attributeName = "Container_Type")
    public String getContainerType() {
        return this.containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }
}
