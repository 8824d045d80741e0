/*
 * Names of the community SQLite database, its one table and its columns, plus the create statement
 * that builds that table with an autoincrement _id key and two text columns for domain URL and
 * community name.
 */
package cn.com.alvatix.activity.base;

/**
 * 社区数据库
 * */

public interface CommDBConstant {

	public static final String	DATABASE_NAME				= "alvatix_community.db";				// 数据库名称

	public static final String	TABLE_Community				= "t_community";				// 社区表名

	public static final String	COLUMN_Community_ID			= "_id";				// 社区表id
	public static final String	COLUMN_DOMAIN_URL			= "domain_url";					// 社区域地址

	public static final String	COLUMN_Commounity_Name		= "community_name";					// 社区名

	/**
	 * 创建社区表, 主键为_id
	 */
	public final static String	CREATE_TABLE_Community		= "Create table if not exists " + TABLE_Community
																	+ "(" + COLUMN_Community_ID
																	+ " integer primary key autoincrement,"
																	+ COLUMN_DOMAIN_URL + " text , "
																	+ COLUMN_Commounity_Name + " text );";

}
