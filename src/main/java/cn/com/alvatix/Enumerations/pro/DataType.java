/*
 * Four data categories: system, project, answer and sample data.
 */
package cn.com.alvatix.Enumerations.pro;

/**
 * data type
 */
public enum DataType {
    SystemData,
    ProjectData,
    AnswerData,
    SampleData
}
