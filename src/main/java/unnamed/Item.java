/*
 * Plain data record for one row of the Items table, with nine string fields and a getter and
 * setter for each. The full constructor takes the fields in the same order as DataManager's
 * columns, so DataManager can build an Item straight from cursor indexes 0 to 8. The empty
 * constructor is used together with the setters when all rows are read. No field is checked, so
 * any of them may be null.
 */
package unnamed;

public class Item {
    /**
     * The fields are package-private, so code in the same package can read and set them without
     * the accessors.
     */
    String itemId;
    String categoryId;
    String itemName;
    String itemContent;
    String createdBy;
    String createdDate;
    String categoryName;
    String subCategoryName;
    String imagePath;

    public Item() {
    }

    /**
     * The argument order must match the table's column order, because getItem passes
     * cursor.getString(0) through getString(8) in sequence; swapping two parameters here would
     * silently swap those two values.
     */
    public Item(String itemId, String categoryId, String itemName, String itemContent, String createdBy, String createdDate, String categoryName, String subCategoryName, String imagePath) {
        this.itemId = itemId;
        this.categoryId = categoryId;
        this.itemName = itemName;
        this.itemContent = itemContent;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
        this.imagePath = imagePath;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
