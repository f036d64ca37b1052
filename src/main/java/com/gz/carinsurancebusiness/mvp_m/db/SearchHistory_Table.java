package com.gz.carinsurancebusiness.mvp_m.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 * This is used internally by dbflow to perform database operations.
 */
public final class SearchHistory_Table extends ModelAdapter<SearchHistory> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(SearchHistory.class, "id");

  public static final Property<String> content = new Property<String>(SearchHistory.class, "content");

  public static final Property<Long> date = new Property<Long>(SearchHistory.class, "date");

  /**
   * The order id, content, date matches the full insert query, which binds id at 1, content at 2
   * and date at 3.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,content,date};

  public final Class<SearchHistory> getModelClass() {
    return SearchHistory.class;
  }

  public SearchHistory_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Get the specific column {@link Property} for this value.
   * @param name Name of the column
   * @return The property for this column.
   */
  public final Property getProperty(String name) {
    // The name is quoted with backticks before matching, so "id" and "`id`" both resolve. Any
    // other name throws.
    switch(QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`content`": {
        return content;
      }
      case "`date`": {
        return date;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Sets the generated auto-increment id on the model once it has been inserted.
   */
  public final void updateAutoIncrement(SearchHistory model, Number id) {
    // Runs after an insert. Any Number is narrowed to long.
    model.setId(id.longValue());
  }

  /**
   * Returns the auto-increment id of the model.
   */
  public final Number getAutoIncrementingId(SearchHistory model) {
    return model.getId();
  }

  /**
   * Returns the name of the auto-incrementing column for this table.
   */
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Creates the {@link ModelSaver} used for saving single models of this table.
   */
  public final ModelSaver<SearchHistory> createSingleModelSaver() {
    // The auto-increment saver inserts without id and writes the key SQLite assigns back through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<SearchHistory>();
  }

  /**
   * Returns all of the column names for this table.
   */
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchHistory model) {
    // id is left out so SQLite fills it via AUTOINCREMENT.
    values.put("`content`", model.getContent());
    values.put("`date`", model.getDate());
  }

  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT, `date` INTEGER)";
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchHistory`(`content`,`date`) VALUES (?,?)";
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchHistory`(`id`,`content`,`date`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchHistory model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchHistory model,
      int start) {
    // Positions shift by start. With start 0, content is 1 and date is 2, as in the insert query.
    // With start 1, they are 2 and 3, after id.
    statement.bindStringOrNull(1 + start, model.getContent());
    statement.bindNumberOrNull(2 + start, model.getDate());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchHistory model) {
    statement.bindNumberOrNull(1, model.getId());
    // id takes position 1, so the insert columns are shifted by one.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchHistory model) {
    // Four placeholders: id, content and date in SET, then id again at 4 for WHERE. The row keeps
    // its key.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getContent());
    statement.bindNumberOrNull(3, model.getDate());
    statement.bindNumberOrNull(4, model.getId());
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchHistory` SET `id`=?,`content`=?,`date`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchHistory` WHERE `id`=?";
  }

  public final String getTableName() {
    return "`SearchHistory`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchHistory model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  /**
   * Sets the model's values from the given cursor.
   */
  public final void loadFromCursor(FlowCursor cursor, SearchHistory model) {
    // A null default leaves id and date null, not 0, when the column is NULL or absent.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setDate(cursor.getLongOrDefault("date", null));
  }

  /**
   * Checks whether the model exists in the database by counting the rows matching its primary key.
   */
  public final boolean exists(SearchHistory model, DatabaseWrapper wrapper) {
    // A zero or negative id returns false without querying. A positive or null id runs the count
    // query on the primary key.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf()
    .from(SearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Returns the primary key condition for this {@link SearchHistory}.
   */
  public final OperatorGroup getPrimaryConditionClause(SearchHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is the single id column. A null id is passed into the comparison as is.
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
