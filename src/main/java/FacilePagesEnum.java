/**
 * The pages of the wizard, as the windows record them in currPage.
 */
public enum FacilePagesEnum {
	FacilePageIntro,
	FacilePageFWupdCfg,
	FacilePageFWupdate,
	FacilePageConnectionType,
	FacilePageConnectionMode,
	FacilePageConnectionRicMan,
	FacilePageMenuLoadTest,
	FacilePageCfg1,
	FacilePageCfg2,
	FacilePageCfg3,
	FacilePageCfg4,
	FacilePageMenuSaveSend,
	FacilePageTest
}
