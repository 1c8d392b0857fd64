/*
 * Carries a leave application of sixteen string fields (employee, year, type, start and end dates,
 * reason, medical details, per-day dates and day types, acting employee, times and daily hours)
 * for ksoap2 SOAP serialization. getPropertyCount fixes the range at 0–15, and getProperty,
 * getPropertyInfo and setProperty all use the same index for the same field. Every property is
 * typed as a string on the wire. Inbound values are stored through toString, so the class accepts
 * any object type but no nulls.
 */
package com.briverel.mHRMv85.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Leave implements KvmSerializable {
    /**
     * The field declaration order here matches indexes 0–15 in the three switch methods below;
     * keep them aligned when adding or moving fields.
     */
    public String employeeNumber;
    public String leaveYear;
    public String leaveType;
    public String leaveStartDate;
    public String leaveEndDate;
    public String leaveReson;
    public String medicalCert;
    public String medicalDate;
    public String medicalRef;
    public String leaveDates;
    public String leaveDayTypes;
    public String actingEmpNo;
    public String leaveStartTime;
    public String leaveEndTime;
    public String dailyHours;
    public String dailyStartEnd;

    @Override
    public Object getProperty(int index) {
        // Returns fields in declaration order, so index 9 yields leaveDates and index 15 yields
        // dailyStartEnd; any other index returns the index itself as an Integer.
        switch (index) {
            case 0:
                return this.employeeNumber;
            case 1:
                return this.leaveYear;
            case 2:
                return this.leaveType;
            case 3:
                return this.leaveStartDate;
            case 4:
                return this.leaveEndDate;
            case 5:
                return this.leaveReson;
            case 6:
                return this.medicalCert;
            case 7:
                return this.medicalDate;
            case 8:
                return this.medicalRef;
            case 9:
                return this.leaveDates;
            case 10:
                return this.leaveDayTypes;
            case 11:
                return this.actingEmpNo;
            case 12:
                return this.leaveStartTime;
            case 13:
                return this.leaveEndTime;
            case 14:
                return this.dailyHours;
            case 15:
                return this.dailyStartEnd;
            default:
                return index;
        }

    }

    @Override
    public int getPropertyCount() {

        // Must equal the number of cases. A smaller value hides the trailing fields: 14 would
        // leave dailyHours and dailyStartEnd out of the serialized request.
        return 16;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

        // Every property is declared STRING_CLASS, and each info.name is sent verbatim as the
        // element name. Renaming a Java field does not change what goes on the wire, but editing
        // one of these strings, such as leaveReson, does.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "employeeNumber";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveYear";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveType";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveStartDate";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveEndDate";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveReson";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "medicalCert";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "medicalDate";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "medicalRef";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveDates";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveDayTypes";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "actingEmpNo";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveStartTime";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveEndTime";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "dailyHours";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "dailyStartEnd";
                break;
            default:
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {

        // Uses toString rather than a cast, so any value type is accepted and stored as its text;
        // a null value throws NullPointerException and leaves that field unchanged.
        switch (index) {
            case 0:
                this.employeeNumber = value.toString();
                break;
            case 1:
                this.leaveYear = value.toString();
                break;
            case 2:
                this.leaveType = value.toString();
                break;
            case 3:
                this.leaveStartDate = value.toString();
                break;
            case 4:
                this.leaveEndDate = value.toString();
                break;
            case 5:
                this.leaveReson = value.toString();
                break;
            case 6:
                this.medicalCert = value.toString();
                break;
            case 7:
                this.medicalDate = value.toString();
                break;
            case 8:
                this.medicalRef = value.toString();
                break;
            case 9:
                this.leaveDates = value.toString();
                break;
            case 10:
                this.leaveDayTypes = value.toString();
                break;
            case 11:
                this.actingEmpNo = value.toString();
                break;
            case 12:
                this.leaveStartTime = value.toString();
                break;
            case 13:
                this.leaveEndTime = value.toString();
                break;
            case 14:
                this.dailyHours = value.toString();
                break;
            case 15:
                this.dailyStartEnd = value.toString();
                break;
            default:
                break;
        }

    }

}
