package cn.com.alvatix.Enumerations.pro;

public enum QuestionType {
    /**
     * Each name equals its identifier. Unknown is first, so it has ordinal 0, and reordering
     * shifts every later ordinal.
     */
    Unknown("Unknown"), // Unknown
    Single("Single"), // Single
    Multi("Multi"), // Multi
    Opentext("Opentext"),// Opentext
    MultiOpentext("MultiOpentext"), //MultiOpentext
    Rating("Rating"), // Rating
    Emotitrace("Emotitrace"), // Emotitrace
    Numbering("Numbering"), // Numbering
    Ranking("Ranking"), // Ranking
    Info("Info"), // Info
    MatrixSingle("MatrixSingle"), // MatrixSingle
    MatrixMulti("MatrixMulti"), // MatrixMulti
    MixGrid("MixGrid"), // MixGrid
    Loop("Loop"), //Loop

    Page("Page"), //Page
    Picture("Picture"), //Picture
    Position("Position"), // Position
    Audio("Audio"), //Audio
    Video("Video"), // Video

    Condition("Condition"),
    Stop("Stop"), // Stop
    Timer("Timer"), // Timer
    Directive("Directive"), // Directive
    Block("Block"),
    Assignment("Assignment"), // Assignment
    Progress("Progress"), // Progress
    End("End"),
    Encode("Encode"); // Encode

    QuestionType(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Create a question type object by name
     *
     * @param questionTypeName name
     * @return A question type object
     */
    public static QuestionType toEnum(String questionTypeName) {
        // Enum.valueOf needs the exact identifier. It throws IllegalArgumentException for unknown
        // text and NullPointerException for null, and both are caught here.
        try {
            return QuestionType.valueOf(QuestionType.class, questionTypeName);
        } catch (Exception e) {
            QuestionType[] questionTypes = QuestionType.values();
            for (QuestionType questionType : questionTypes) {
                // equalsIgnoreCase(null) is false, so a null name never matches and reaches the
                // throw. "matrixsingle" matches MatrixSingle.
                if (questionType.getName().equalsIgnoreCase(questionTypeName)) {
                    return questionType;
                }
            }
            // This is the only exception that escapes, so callers see IllegalArgumentException for
            // null, empty or unknown names.
            throw new IllegalArgumentException("Cannot convert <" + questionTypeName + "> to QuestionType enum");
        }
    }
}
