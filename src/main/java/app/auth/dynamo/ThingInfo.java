/*
 * Maps a DynamoDB item linking a container to one thing, read and written by DynamoDBMapper
 * through the annotated getters and the setters. Container_Id is the partition key and Thing_Name
 * the sort key, so one container holds many things, each with a nickname and a Container_Content
 * map.
 */
package app.auth.dynamo;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.Map;

@DynamoDBTable(tableName = "WeBack_Container_Thing_Ref_Table")
public class ThingInfo {
    private String containerId;
    private String thingName;
    private String thingNickName;
    private Map<String, Map<String, String>> containerContent;

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    // Partition key
    @DynamoDBHashKey(attributeName = "Container_Id")
    public String getContainerId() {
        return this.containerId;
    }

    // Sort key
    @DynamoDBRangeKey(attributeName = "Thing_Name")
    public String getThingName() {
        return this.thingName;
    }

    @DynamoDBAttribute(attributeName = "Thing_Nick_Name")
    public String getThingNickName() {
        return this.thingNickName;
    }

    @Override
    public String toString() {
        // Container_Content prints without quotes, unlike the three string fields.
        return "ThingInfo{Container_Id='" + this.containerId + "\', Thing_Name=\'" + this.thingName + "\', Thing_Nick_Name=\'" + this.thingNickName + "\', Container_Content=" + this.containerContent + "}";
    }

    /**
     * Two levels of string keys ending in string values; setter and getter pass the same map
     * reference without copying.
     */
    @DynamoDBAttribute(attributeName = "Container_Content")
    public Map<String, Map<String, String>> getContainerContent() {
        return this.containerContent;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public void setThingNickName(String thingNickName) {
        this.thingNickName = thingNickName;
    }

    public void setContainerContent(Map<String, Map<String, String>> containerContent) {
        this.containerContent = containerContent;
    }
}
