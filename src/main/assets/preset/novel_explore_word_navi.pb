
"
GenreFantasyRomanceMystery
 
SettingCityCampusVillage

EraAncientModernFuture
 
HeroScholarSoldierDoctor
&
HeroineSinger	DetectivePrincess
 
PlotRevengeTravelRebirth

StyleLightDarkFunny

LengthShortMediumLong

StatusOngoingFinished