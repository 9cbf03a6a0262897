/*
 * Plain serializable data holder for a response made of an int status, an untyped error value and
 * a list of student records, each carrying class, grade, card, portrait and date fields. Both the
 * outer and the nested class hold only fields and accessors, except that the nested record adds a
 * public selection flag and bases its identity on the id alone. Because both classes implement
 * Serializable, a whole instance can be placed in an Intent or Bundle, provided the list assigned
 * to serviceResponse is itself a serializable List implementation such as ArrayList.
 */
package com.app.libs.bean;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NewStudentMessageBean implements Serializable {

    /**
     * Status code as assigned; the bean gives it no meaning of its own and it stays 0 when never
     * set.
     */
    private int status;
    /**
     * Typed as Object, so any error payload is kept as it is and callers must cast or inspect it
     * themselves.
     */
    private Object error;
    /**
     * Null until setServiceResponse is called; the getter hands back the same list instance, so
     * changes made through it are seen by every holder of this bean.
     */
    private List<ServiceResponseBean> serviceResponse;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public List<ServiceResponseBean> getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(List<ServiceResponseBean> serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    /**
     * One student record. Fields typed Object keep whatever value was assigned, with no
     * conversion, and stay null when nothing was set, while the int fields default to 0 instead.
     */
    public static class ServiceResponseBean implements Serializable {

        private int id;
        private String className;
        private Object effectDate;
        private Object expireDate;
        private Object callExpireDate;
        private int category;
        private Object parentUserList;
        private Object callExpireTime;
        private Object classStudentIndex;
        private Object faceLibraryList;
        private String studentName;
        private int gender;
        private String portraitUrl;
        private String remark;
        private Object expireTime;
        private int classId;
        private String cardNumber;
        private Object callCategory;
        private Object studentNo;
        private Object portraitName;
        private int gradeId;
        private String gradeName;

        /**
         * Reads the same public isCheck field that callers may also set directly, so both routes
         * always see one shared value.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Selection state kept alongside the data; it is serialized with the record but left out
         * of equals and hashCode, so toggling it never moves a record inside a HashSet or HashMap.
         */
        public boolean isCheck;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public Object getEffectDate() {
            return effectDate;
        }

        public void setEffectDate(Object effectDate) {
            this.effectDate = effectDate;
        }

        public Object getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(Object expireDate) {
            this.expireDate = expireDate;
        }

        public Object getCallExpireDate() {
            return callExpireDate;
        }

        public void setCallExpireDate(Object callExpireDate) {
            this.callExpireDate = callExpireDate;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public Object getParentUserList() {
            return parentUserList;
        }

        public void setParentUserList(Object parentUserList) {
            this.parentUserList = parentUserList;
        }

        public Object getCallExpireTime() {
            return callExpireTime;
        }

        public void setCallExpireTime(Object callExpireTime) {
            this.callExpireTime = callExpireTime;
        }

        public Object getClassStudentIndex() {
            return classStudentIndex;
        }

        public void setClassStudentIndex(Object classStudentIndex) {
            this.classStudentIndex = classStudentIndex;
        }

        public Object getFaceLibraryList() {
            return faceLibraryList;
        }

        public void setFaceLibraryList(Object faceLibraryList) {
            this.faceLibraryList = faceLibraryList;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Object getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Object expireTime) {
            this.expireTime = expireTime;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public Object getCallCategory() {
            return callCategory;
        }

        public void setCallCategory(Object callCategory) {
            this.callCategory = callCategory;
        }

        public Object getStudentNo() {
            return studentNo;
        }

        public void setStudentNo(Object studentNo) {
            this.studentNo = studentNo;
        }

        public Object getPortraitName() {
            return portraitName;
        }

        public void setPortraitName(Object portraitName) {
            this.portraitName = portraitName;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        /**
         * Identity is the id alone: two records with id 7 but different names or classes are
         * equal, so List.contains, List.remove and HashSet treat them as one student. Comparing
         * getClass keeps subclasses from matching a plain record.
         */
        @Override
        public boolean equals(Object o) {
            if (this==o){
                return true;
            }
            if (o == null || getClass() != o.getClass()) return false;
            ServiceResponseBean that = (ServiceResponseBean) o;
            return id == that.id;
        }

        /**
         * Hashes only id to stay consistent with equals; Objects.hash exists from API 19, matching
         * the annotation. For id 7 it yields 31 * 1 + 7 = 38.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int hashCode() {
            return Objects.hash(id);
        }
    }

}
