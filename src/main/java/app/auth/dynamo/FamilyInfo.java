/*
 * Maps a DynamoDB item tying an identity to a family, read and written by DynamoDBMapper through
 * the annotated getters and the setters. Identity_Id is the partition key and Family_Id the sort
 * key, so one identity can hold several family items, each with a name and a Container_Member list
 * of strings.
 */
package app.auth.dynamo;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;

@DynamoDBTable(tableName = "WeBack_User_Family_Ref_Table")
public class FamilyInfo {
    private String identityId;
    private String familyId;
    private List<String> containerMembers;
    private String familyName;

    /**
     * The setter keeps the caller's list and this getter returns that same reference, so later
     * changes to it show here.
     */
    @DynamoDBAttribute(attributeName = "Container_Member")
    public List<String> getContainerMembers() {
        return this.containerMembers;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    // Partition Key
    @DynamoDBHashKey(attributeName = "Identity_Id")
    public String getIdentityId() {
        return this.identityId;
    }

    @Override
    public String toString() {
        // Null fields print as null; the member list prints through its own toString.
        return "FamilyInfo{Identity_Id='" + this.identityId + "\', Family_id=\'" + this.familyId + "\', Container_Member=\'" + this.containerMembers + "\', Family_Name=\'" + this.familyName + "\'}";
    }

    public void setContainerMembers(List<String> containerMembers) {
        this.containerMembers = containerMembers;
    }

    @DynamoDBAttribute(attributeName = "Family_Name")
    public String getFamilyName() {
        return this.familyName;
    }

    // Sort key
    @DynamoDBRangeKey(attributeName = "Family_Id")
    public String getFamilyId() {
        return this.familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
