/*
 * Empty package-private class with no members.
 */
package com.baidu.searchbox.personalcenter;

class PersonalCenterMarker {

}
