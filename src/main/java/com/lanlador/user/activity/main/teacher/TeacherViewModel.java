package com.lanlador.user.activity.main.teacher;

import com.common.base.StatusViewModel;

/**
 * Empty subclass of StatusViewModel; all behaviour comes from the base class.
 */
public class TeacherViewModel extends StatusViewModel {
}
