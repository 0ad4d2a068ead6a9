package com.obterel.divelogger.view.dialog.user;

/**
 * The medicines the diver takes, as free text; Controller copies altroText into UserInfo on Save.
 */
public class UserFarmaci extends UserCondizioniMediche {
}
