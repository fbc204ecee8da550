/**
 * Events that the pages raise through FacileEventsInterface.executeEvent.
 */
public enum FacileEventsEnum {
	/**
	 * Adding a constant here needs no change to FacileEventsInterface, since executeEvent takes
	 * any value of this enum.
	 */
	FacileEvCfg,
	FacileEvFWupd,
	FacileEvUSB,
	FacileEvOffline,
	FacileEvRicercaAutomatica,
	FacileEvRicercaManuale,
	FacileEvRicercaManualeAggiorna,
	FacileEvCfgDefault,
	FacileEvGoCfgStart,
	FacileEvFwStart,
	FacileEvRicercaManualeStart,
	FacileEvLoadFile,
	FacileEvSaveFile,
	FacileEvSendDev,
	FacileEvLoadDev,
	FacileEvTest,
	/**
	 * These three are raised by the read, write and sync clock buttons of FacileCfg4EN.
	 */
	FacileEvReadRTC,
	FacileEvWriteRTC,
	FacileEvSyncWriteRTC
}
