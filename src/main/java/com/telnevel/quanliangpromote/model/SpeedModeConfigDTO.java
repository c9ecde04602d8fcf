/*
 * Immutable pair of a speed mode name and description, set once through the constructor. Either
 * may be null, since nothing is checked.
 */
package com.telnevel.quanliangpromote.model;

public class SpeedModeConfigDTO {

    private String speedModeName;

    private String speedModeDescription;

    public String getSpeedModeName() {
        return speedModeName;
    }

    public String getSpeedModeDescription() {
        return speedModeDescription;
    }

    public SpeedModeConfigDTO(String speedModeName, String speedModeDescription) {
        this.speedModeName = speedModeName;
        this.speedModeDescription = speedModeDescription;
    }
}
