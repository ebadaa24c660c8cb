/*
 * Wraps a Question so it can travel in a Parcel, writing and reading its fields in one fixed
 * order. write and read each use an IdentityCollection. The first time an object is seen it gets a
 * new integer key and its fields follow. A repeated object writes only its key, so shared
 * references come back as one instance. Private fields are reached by name through InjectionUtil,
 * and public ones directly.
 */
package com.tallavex.quiz.Activity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Question$$Parcelable implements Parcelable, ParcelWrapper<com.tallavex.quiz.Activity.Question> {

    private com.tallavex.quiz.Activity.Question question$$0;

    public Question$$Parcelable(com.tallavex.quiz.Activity.Question question$$0) {
        this.question$$0 = question$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection is used for each parcel, so keys start over every time.
        write(question$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.tallavex.quiz.Activity.Question question$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // -1 means the object has not been written yet. Any other key means it was written earlier
        // in this parcel, so only that key is emitted.
        int key$$0 = identityMap$$0.getKey(question$$1);
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(question$$1));

            // Field order: yourAnswer, oPTD, ANSWER, OPTC, isSelected, OPTB, ID, OPTA, QUESTION.
            // read follows exactly this order, so any change must be made in both methods.
            parcel$$1.writeString(question$$1.yourAnswer);
            parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, Question.class, question$$1, "oPTD"));
            parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, Question.class, question$$1, "ANSWER"));
            parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, Question.class, question$$1, "OPTC"));
            parcel$$1.writeInt(question$$1.isSelected);
            parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, Question.class, question$$1, "OPTB"));
            // ID comes back from InjectionUtil boxed as an Integer and is unboxed for writeInt.
            parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, Question.class, question$$1, "ID").intValue());
            parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, Question.class, question$$1, "OPTA"));
            parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, Question.class, question$$1, "QUESTION"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tallavex.quiz.Activity.Question getParcel() {
        return question$$0;
    }

    public static final Parcelable.Creator<Question$$Parcelable> CREATOR = new Parcelable.Creator<Question$$Parcelable>() {

        @Override
        public com.tallavex.quiz.Activity.Question$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Unparcelling also starts from a fresh IdentityCollection.
            return new com.tallavex.quiz.Activity.Question$$Parcelable (read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public com.tallavex.quiz.Activity.Question$$Parcelable[] newArray(int size$$0) {
            return new com.tallavex.quiz.Activity.Question$$Parcelable[size$$0];
        }
    };

    public static com.tallavex.quiz.Activity.Question read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int int$$1 = parcel$$3.readInt();
        // A known key refers to an object already read. A key that is still reserved belongs to an
        // object whose fields are still being read, so read throws instead of returning a
        // half-built instance.
        if (identityMap$$1.containsKey(int$$1)) {
            if (identityMap$$1.isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tallavex.quiz.Activity.Question) identityMap$$1.get(int$$1);
        } else {
            // The new object is stored under a reserved key before its fields are read, so a
            // nested reference to it can be detected.
            int key$$2 = identityMap$$1.reserve();
            com.tallavex.quiz.Activity.Question question$$5 = new com.tallavex.quiz.Activity.Question();
            identityMap$$1.put(key$$2, question$$5);
            question$$5.yourAnswer = parcel$$3.readString();
            InjectionUtil.setField(Question.class, question$$5, "oPTD", (String) parcel$$3.readString());
            InjectionUtil.setField(Question.class, question$$5, "ANSWER", (String) parcel$$3.readString());
            InjectionUtil.setField(Question.class, question$$5, "OPTC", (String) parcel$$3.readString());
            question$$5.isSelected = parcel$$3.readInt();
            InjectionUtil.setField(Question.class, question$$5, "OPTB", (String) parcel$$3.readString());
            InjectionUtil.setField(Question.class, question$$5, "ID", (int) parcel$$3.readInt());
            InjectionUtil.setField(Question.class, question$$5, "OPTA", (String) parcel$$3.readString());
            InjectionUtil.setField(Question.class, question$$5, "QUESTION", (String) parcel$$3.readString());
            // Stored again under the parcel's key, so later references with that key return this
            // same object.
            identityMap$$1.put(int$$1, question$$5);
            return question$$5;
        }
    }
}
