/*
 * Top-level serializable bundle of a project: its basic settings, its questionnaire and its sample
 * data. A new Project starts with an empty instance of each, so the getters return non-null
 * objects unless a setter stores null. Fields are public and the getters return the stored objects
 * themselves, so edits made through them change this project.
 */
package cn.com.alvatix.model.survey;

import java.io.Serializable;

public class Project implements Serializable {
    /**
     * 实体序列化
     */
    private static final long serialVersionUID = 1L;

    public ProjectBasic projectBasic = new ProjectBasic();
    public QuestionNaire questionNaire = new QuestionNaire();
    /**
     * Named sampleDate, with accessors getSampleDate and setSampleDate, so bean tools see a
     * property called sampleDate holding SampleData.
     */
    public SampleData sampleDate= new SampleData();

    public Project(){
    }

    public ProjectBasic getProjectBasic() {
        return projectBasic;
    }

    public void setProjectBasic(ProjectBasic projectBasic) {
        this.projectBasic = projectBasic;
    }

    public QuestionNaire getQuestionNaire() {
        return questionNaire;
    }

    public void setQuestionNaire(QuestionNaire questionNaire) {
        this.questionNaire = questionNaire;
    }

    public SampleData getSampleDate() {
        return sampleDate;
    }

    public void setSampleDate(SampleData sampleDate) {
        this.sampleDate = sampleDate;
    }
}
